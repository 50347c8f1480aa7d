package app.search;

import android.net.Uri;

import com.dorvovik.dorvovik.search.SearchResultsPage;

/**
 * Updates the upload banner with a thumbnail, a title and a progress value.
 */
public final class UploadProgressRunnable implements Runnable {
    public final SearchResultsPage page;
    public final String thumbnailUri;
    public final String title;
    public final int progress;
    public final boolean showButton;

    @Override
    public final void run() {
        final SearchResultsPage page = this.page;
        final String thumbnailUri = this.thumbnailUri;
        final String title = this.title;
        final int progress = this.progress;
        final boolean showButton = this.showButton;
        // The thumbnail is set only when the banner goes from gone to visible, not on every
        // update.
        if(page.downloadProgressLayout != null && page.downloadProgressLayout.getVisibility() == 8) {
            page.downloadProgressLayout.setVisibility(0);
            page.vbImage.setImageURI(Uri.parse(thumbnailUri));
        }

        if(page.upperTitle != null) {
            page.upperTitle.setText(title);
        }

        if(page.uploadProgressBar != null) {
            // A progress of zero or less keeps the bar invisible but still takes up space.
            if(progress > 0) {
                page.uploadProgressBar.setVisibility(0);
                page.uploadProgressBar.setProgress(progress);
            }
            else {
                page.uploadProgressBar.setVisibility(4);
            }
        }

        // The finished state hides the banner after 5000 ms and replaces the bar with the close
        // button.
        if(showButton) {
            if(page.handler != null && page.hideDownloadRunnable != null) {
                page.handler.postDelayed(page.hideDownloadRunnable, 5000);
            }

            if(page.closeButton != null) {
                page.closeButton.setVisibility(0);
            }

            if(page.uploadProgressBar != null) {
                page.uploadProgressBar.setVisibility(8);
            }
        }
    }

    public UploadProgressRunnable(SearchResultsPage page, String thumbnailUri, String title, int progress, boolean showButton) {
        super();
        this.page = page;
        this.thumbnailUri = thumbnailUri;
        this.title = title;
        this.progress = progress;
        this.showButton = showButton;
    }
}

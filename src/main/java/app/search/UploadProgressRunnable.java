/*
 * Pushes one upload progress update into the search page's banner: it shows the banner with a
 * thumbnail, sets the title and progress, and when showButton is set schedules the banner to hide
 * and shows the close button.
 */
package app.search;

import android.net.Uri;
import android.view.View;

import com.dorvovik.dorvovik.search.SearchResultsPage;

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
        // The thumbnail is set only when the banner turns visible, so later updates while it is
        // shown keep the first image.
        if(page.downloadProgressLayout != null && page.downloadProgressLayout.getVisibility() == View.GONE) {
            page.downloadProgressLayout.setVisibility(View.VISIBLE);
            page.vbImage.setImageURI(Uri.parse(thumbnailUri));
        }

        if(page.upperTitle != null) {
            page.upperTitle.setText(title);
        }

        if(page.uploadProgressBar != null) {
            // Zero or negative progress makes the bar INVISIBLE, so it still holds its space.
            if(progress > 0) {
                page.uploadProgressBar.setVisibility(View.VISIBLE);
                page.uploadProgressBar.setProgress(progress);
            }
            else {
                page.uploadProgressBar.setVisibility(View.INVISIBLE);
            }
        }

        // Example: progress 100 with showButton true sets the bar to 100, then hides it with GONE;
        // hideDownloadRunnable runs 5000 ms later, only if both handler and runnable exist.
        if(showButton) {
            if(page.handler != null && page.hideDownloadRunnable != null) {
                page.handler.postDelayed(page.hideDownloadRunnable, 5000);
            }

            if(page.closeButton != null) {
                page.closeButton.setVisibility(View.VISIBLE);
            }

            if(page.uploadProgressBar != null) {
                page.uploadProgressBar.setVisibility(View.GONE);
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

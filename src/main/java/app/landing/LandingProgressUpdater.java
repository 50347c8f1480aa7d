/*
 * Applies one download-progress update to the landing page's views. Each run shows the download
 * panel if it is hidden, sets the title to statusText, and shows the progress bar for a positive
 * value or hides it otherwise. When finished is true, it also schedules the page's close runnable,
 * reveals the close button and removes the bar. Every view is null-checked before use except
 * vbImage, which is set only together with the panel.
 */
package app.landing;

import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvovik.dorvovik.landing.LandingPage;

public final class LandingProgressUpdater implements Runnable {
    public final LandingPage page;
    public final String imageUrl;
    public final String statusText;
    public final int progress;
    public final boolean finished;

    /**
     * Captures one update's values, so each progress step needs a new instance.
     */
    public LandingProgressUpdater(LandingPage page, String imageUrl, String statusText, int progress, boolean finished) {
        this.page = page;
        this.imageUrl = imageUrl;
        this.statusText = statusText;
        this.progress = progress;
        this.finished = finished;
    }

    @Override
    public final void run() {
        LandingPage landingPage = this.page;
        String imageUrl = this.imageUrl;
        String statusText = this.statusText;
        int progress = this.progress;
        boolean finished = this.finished;
        RelativeLayout progressLayout = landingPage.downloadProgressLayout;
        // The image is set only when the panel goes from GONE to VISIBLE, so it loads once
        // per showing and not on every progress tick.
        if (progressLayout != null && progressLayout.getVisibility() == View.GONE) {
            landingPage.downloadProgressLayout.setVisibility(View.VISIBLE);
            landingPage.vbImage.setImageURI(Uri.parse(imageUrl));
        }

        TextView title = landingPage.upperTitle;
        if (title != null) {
            title.setText(statusText);
        }

        ProgressBar progressBar = landingPage.uploadProgress;
        if (progressBar != null) {
            // Zero or a negative progress hides the bar with INVISIBLE, which keeps its layout
            // space, rather than GONE.
            if (progress > 0) {
                progressBar.setVisibility(View.VISIBLE);
                // ProgressBar.setProgress clamps the value to the bar's range, so an out-of-range
                // progress shows as empty or full.
                landingPage.uploadProgress.setProgress(progress);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }

        if (finished) {
            // Close the download panel automatically after five seconds
            Handler handler = landingPage.uiHandler;
            if (handler != null) {
                Runnable closeRunnable = landingPage.closeDownloadRunnable;
                if (closeRunnable != null) {
                    // Each run with finished set posts another delayed close; close runnables
                    // already posted are not removed here.
                    handler.postDelayed(closeRunnable, 5000L);
                }
            }

            Button closeButton = landingPage.closeDownloadButton;
            if (closeButton != null) {
                closeButton.setVisibility(View.VISIBLE);
            }

            // This comes after the progress block, so a finished update ends with the bar GONE
            // even when progress was positive.
            ProgressBar finishedBar = landingPage.uploadProgress;
            if (finishedBar != null) {
                finishedBar.setVisibility(View.GONE);
            }
        }

    }
}

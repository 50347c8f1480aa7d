/*
 * Updates the page's upload progress panel with a title, a progress value and, optionally, an end
 * state. The panel is shown and its thumbnail is loaded only when it changes from GONE to VISIBLE,
 * so repeated updates don't reload the image. With showRetry set, hideDownloadRunnable is posted
 * for five seconds later, the close button is shown and the progress bar is removed.
 */
package app.notification.ui;

import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvovik.dorvovik.notification.NotificationPage;

public final class ShowProgressRunnable implements Runnable {
    public final NotificationPage activity;
    public final String imageUri;
    public final String title;
    public final int progress;
    public final boolean showRetry;

    public ShowProgressRunnable(NotificationPage activity, String imageUri, String title, int progress, boolean showRetry) {
        super();
        this.activity = activity;
        this.imageUri = imageUri;
        this.title = title;
        this.progress = progress;
        this.showRetry = showRetry;
    }

    @Override
    public final void run() {
        NotificationPage page = this.activity;
        String imageUri = this.imageUri;
        String title = this.title;
        int progress = this.progress;
        boolean showRetry = this.showRetry;
        RelativeLayout progressLayout = page.downloadProgressLayout;
        if (progressLayout != null) {
            if (progressLayout.getVisibility() == View.GONE) {
                page.downloadProgressLayout.setVisibility(View.VISIBLE);
                page.thumbnailView.setImageURI(Uri.parse(imageUri));
            }
        }

        TextView titleView = page.upperTitle;
        if (titleView != null) {
            titleView.setText(title);
        }

        ProgressBar progressBar = page.uploadProgressBar;
        if (progressBar != null) {
            // A progress of 0 or less hides the bar with INVISIBLE, which keeps its space in the
            // layout; a value of 40, for example, shows the bar at 40.
            if (progress > 0) {
                progressBar.setVisibility(View.VISIBLE);
                page.uploadProgressBar.setProgress(progress);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }

        if (showRetry) {
            Handler handler = page.handler;
            if (handler != null) {
                Runnable runnable = page.hideDownloadRunnable;
                if (runnable != null) {
                    // 5000 ms delay; nothing is posted when either the handler or the runnable is
                    // null.
                    handler.postDelayed(runnable, 5000);
                }
            }

            Button closeButton = page.closeButton;
            if (closeButton != null) {
                page.closeButton.setVisibility(View.VISIBLE);
            }

            ProgressBar uploadProgressBar = page.uploadProgressBar;
            if (uploadProgressBar != null) {
                // GONE here overrides the visibility set above, so an end-state update shows no
                // bar whatever its progress.
                page.uploadProgressBar.setVisibility(View.GONE);
            }

        }

    }
}

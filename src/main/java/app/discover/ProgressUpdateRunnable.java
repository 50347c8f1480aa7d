/*
 * Applies one upload-progress update to the discover page's progress banner. The constructor
 * captures the image, title text, percentage and a finished flag, and run applies them. When the
 * upload is finished, run shows the close button, hides the bar and schedules the page's
 * closeDownloadTask.
 */
package app.discover;

import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvovik.dorvovik.discover.DiscoverPage;

public final class ProgressUpdateRunnable
implements Runnable {
    public final boolean finished;
    public final String imageUrl;
    public final DiscoverPage page;
    public final int progress;
    public final String text;

    @Override
    public final void run() {
        DiscoverPage discoverPage = this.page;
        RelativeLayout layout = discoverPage.downloadProgressLayout;
        // The banner is revealed and its image set only when it is currently GONE, so later
        // updates change the text and progress without reloading the image.
        if (layout != null && layout.getVisibility() == View.GONE) {
            discoverPage.downloadProgressLayout.setVisibility(View.VISIBLE);
            discoverPage.vbImage.setImageURI(Uri.parse(this.imageUrl));
        }
        TextView uploadTitle = discoverPage.uploadTitle;
        if (uploadTitle != null) {
            uploadTitle.setText(this.text);
        }
        ProgressBar uploadingProgress = discoverPage.uploadingProgress;
        if (uploadingProgress != null) {
            // A progress of zero or less hides the bar and leaves the space it occupies. For
            // example, 40 shows the bar at 40.
            if (this.progress > 0) {
                uploadingProgress.setVisibility(View.VISIBLE);
                discoverPage.uploadingProgress.setProgress(this.progress);
            } else {
                uploadingProgress.setVisibility(View.INVISIBLE);
            }
        }
        if (this.finished) {
            Handler handler = discoverPage.handler;
            if (handler != null) {
                Runnable closeDownloadTask = discoverPage.closeDownloadTask;
                if (closeDownloadTask != null) {
                    // The close task runs after 5000 ms, which is five seconds, on the page's
                    // handler. The delayed task needs both the handler and the task to exist.
                    handler.postDelayed(closeDownloadTask, 5000L);
                }
            }
            Button closeButton = discoverPage.closeButton;
            if (closeButton != null) {
                closeButton.setVisibility(View.VISIBLE);
            }
            ProgressBar progressBar = discoverPage.uploadingProgress;
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    public ProgressUpdateRunnable(DiscoverPage discoverPage, String string2, String string3, int n2, boolean bl) {
        this.page = discoverPage;
        this.imageUrl = string2;
        this.text = string3;
        this.progress = n2;
        this.finished = bl;
    }
}

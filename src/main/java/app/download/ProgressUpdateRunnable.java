/*
 * Applies one upload progress update to the challenge page's banner. It reveals the banner, sets
 * the title and moves the progress bar. On the final update it shows the close button and
 * schedules the banner to hide. Each view is checked for null first, so a missing view is skipped.
 */
package app.download;

import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvovik.dorvovik.activity.ChallengePage;

public final class ProgressUpdateRunnable implements Runnable {
    public final ChallengePage page;
    public final String imageUri;
    public final String caption;
    /**
     * A value above 0 shows the bar at that level. A value of 0 or less hides the bar but keeps
     * its space.
     */
    public final int progress;
    /**
     * When true, the update ends with the close controls instead of the bar.
     */
    public final boolean showControls;

    @Override
    public final void run() {
        ChallengePage page = this.page;
        String str = this.imageUri;
        String str2 = this.caption;
        int i = this.progress;
        boolean z = this.showControls;
        RelativeLayout relativeLayout = page.downloadProgressLayout;
        // The image is set only while the banner is GONE, that is, on the first update after it
        // was hidden. Later updates do not reload the URI.
        if (relativeLayout != null && relativeLayout.getVisibility() == View.GONE) {
            page.downloadProgressLayout.setVisibility(View.VISIBLE);
            page.vbImage.setImageURI(Uri.parse(str));
        }
        TextView textView = page.upperTitle;
        if (textView != null) {
            textView.setText(str2);
        }
        ProgressBar progressBar = page.uploadProgressBar;
        if (progressBar != null) {
            // For example, a progress of 40 shows the bar at 40, and a progress of 0 makes it
            // INVISIBLE.
            if (i > 0) {
                progressBar.setVisibility(View.VISIBLE);
                page.uploadProgressBar.setProgress(i);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
        if (z) {
            Handler handler = page.handler;
            if (handler != null && page.hideDownloadRunnable != null) {
                // Schedules hideDownloadRunnable 5000 ms later on the page handler. Both the
                // handler and the runnable must be non-null.
                handler.postDelayed(page.hideDownloadRunnable, 5000);
            }
            Button button = page.closeButton;
            if (button != null) {
                button.setVisibility(View.VISIBLE);
            }
            // This runs after the progress branch. So with showControls true the bar ends GONE
            // even if it was just made visible, for example at a progress of 100.
            ProgressBar progressBar2 = page.uploadProgressBar;
            if (progressBar2 != null) {
                progressBar2.setVisibility(View.GONE);
            }
        }
    }

    public ProgressUpdateRunnable(ChallengePage page, String imageUri, String caption, int progress, boolean showControls) {
        this.page = page;
        this.imageUri = imageUri;
        this.caption = caption;
        this.progress = progress;
        this.showControls = showControls;
    }

}

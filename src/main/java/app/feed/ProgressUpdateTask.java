/*
 * Updates the page's progress overlay from one snapshot of URL, status text, progress and a
 * finished flag. When the overlay is first shown, the thumbnail is loaded from the URL. Progress
 * values decide whether the bar is visible, and the finished flag shows the close button, hides
 * the bar and schedules the page's close runnable.
 */
package app.feed;

import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

public final class ProgressUpdateTask implements Runnable {
    public final TrendingFollowingPage page;
    public final String url;
    public final String text;
    public final int progress;
    public final boolean showLoader;

    /**
     * The five values are stored as final fields, so each update posts a new task.
     */
    public ProgressUpdateTask(TrendingFollowingPage trendingPage, String str, String str2, int i, boolean z) {
        this.page = trendingPage;
        this.url = str;
        this.text = str2;
        this.progress = i;
        this.showLoader = z;
    }

    @Override
    public final void run() {
        RelativeLayout downloadLayout = page.downloadProgressLayout;
        // The thumbnail is set only when the overlay first appears, not on every
        // update.
        if (downloadLayout != null && downloadLayout.getVisibility() == View.GONE) {
            page.downloadProgressLayout.setVisibility(View.VISIBLE);
            // vbImage is not null-checked, so it must exist whenever the overlay does.
            page.vbImage.setImageURI(Uri.parse(url));
        }
        TextView statusText = page.upperTitle;
        if (statusText != null) {
            // The status text is replaced on every update, not only the first.
            statusText.setText(text);
        }
        ProgressBar progressBar = page.uploadProgress;
        if (progressBar != null) {
            // A progress of zero or less hides the bar (INVISIBLE) but keeps its space.
            if (progress > 0) {
                progressBar.setVisibility(View.VISIBLE);
                page.uploadProgress.setProgress(progress);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
        // This block runs after the progress block, so a finished update always leaves the bar
        // GONE; for example, progress 40 with showLoader true ends hidden.
        if (showLoader) {
            Handler handler = page.handler;
            if (handler != null) {
                Runnable hideRunnable = page.closeDownloadRunnable;
                if (hideRunnable != null) {
                    // The page's close runnable is posted to run after 5000 ms.
                    handler.postDelayed(hideRunnable, 5000L);
                }
            }
            Button doneButton = page.closeButton;
            if (doneButton != null) {
                doneButton.setVisibility(View.VISIBLE);
            }
            ProgressBar progressBar2 = page.uploadProgress;
            if (progressBar2 != null) {
                progressBar2.setVisibility(View.GONE);
            }
        }
    }
}

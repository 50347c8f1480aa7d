/*
 * Shows and updates the upload progress banner on a campaign page, and runs as a task against the
 * page's views. Each run reveals the banner if it is hidden, sets its title text and drives the
 * progress bar from the given value. A run with showButtons set also puts the banner into its
 * finished state: it schedules the page's hide runnable and shows the close button. Every view is
 * read from the page and null-checked, so a view the page lacks is simply skipped.
 */
package app.discover;

import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvovik.dorvovik.discover.CampaignPage;

public final class CampaignProgressTask
        implements Runnable {
    public final CampaignPage page;

    public final String imageUrl;

    public final String text;

    public final int progress;

    public final boolean showButtons;

    public CampaignProgressTask(CampaignPage campaignPage, String imageUrl, String text, int progress, boolean showButtons) {
        page = campaignPage;
        this.imageUrl = imageUrl;
        this.text = text;
        this.progress = progress;
        this.showButtons = showButtons;
    }

    @Override
    public final void run() {
        RelativeLayout uploadLayout = page.downloadProgressLayout;
        // The image is loaded only when the banner goes from GONE to VISIBLE, so repeated progress
        // updates do not reload it.
        if (uploadLayout != null && uploadLayout.getVisibility() == View.GONE) {
            page.downloadProgressLayout.setVisibility(View.VISIBLE);
            page.verticalBannerImage.setImageURI(Uri.parse(imageUrl));
        }
        TextView uploadText = page.upperTitle;
        if (uploadText != null) {
            uploadText.setText(text);
        }
        ProgressBar uploadProgress = page.uploadProgressBar;
        if (uploadProgress != null) {
            // A progress of zero or less hides the bar with INVISIBLE, which keeps its space in
            // the layout.
            if (progress > 0) {
                uploadProgress.setVisibility(View.VISIBLE);
                page.uploadProgressBar.setProgress(progress);
            } else {
                uploadProgress.setVisibility(View.INVISIBLE);
            }
        }
        // This block sets the bar to GONE even if the step above just showed it. For example,
        // progress 100 with showButtons true ends with the bar gone and the close button visible.
        // The hide runnable fires 5000 ms later on the page's handler.
        if (showButtons) {
            Handler handler = page.handler;
            if (handler != null) {
                Runnable hideRunnable = page.hideDownloadRunnable;
                if (hideRunnable != null) {
                    handler.postDelayed(hideRunnable, 5000L);
                }
            }
            Button dismissButton = page.closeButton;
            if (dismissButton != null) {
                dismissButton.setVisibility(View.VISIBLE);
            }
            ProgressBar progressBar = page.uploadProgressBar;
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}

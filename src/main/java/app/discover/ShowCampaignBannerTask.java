/*
 * Puts the campaign page's upload banner into a stopped state that shows the given message. The
 * banner is revealed if hidden, its title is set, and both the close and retry buttons are shown.
 * Unlike the progress task, it touches neither the image nor the progress bar. Each view is
 * null-checked on the page.
 */
package app.discover;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvovik.dorvovik.discover.CampaignPage;

public final class ShowCampaignBannerTask
        implements Runnable {
    public final CampaignPage page;

    public final String text;

    public ShowCampaignBannerTask(CampaignPage page, String text) {
        this.page = page;
        this.text = text;
    }

    @Override
    public final void run() {
        RelativeLayout uploadLayout = page.downloadProgressLayout;
        if (uploadLayout != null && uploadLayout.getVisibility() == View.GONE) {
            page.downloadProgressLayout.setVisibility(View.VISIBLE);
        }
        TextView uploadText = page.upperTitle;
        if (uploadText != null) {
            uploadText.setText(text);
        }
        Button dismissButton = page.closeButton;
        if (dismissButton != null) {
            dismissButton.setVisibility(View.VISIBLE);
        }
        Button retryButton = page.retryButton;
        if (retryButton != null) {
            retryButton.setVisibility(View.VISIBLE);
        }
    }
}

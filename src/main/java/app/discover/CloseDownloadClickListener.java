/*
 * Hides the campaign page's download progress bar and writes a close_download = yes flag to Paper
 * storage, so the dismissal is persisted.
 */
package app.discover;

import android.view.View;
import android.widget.RelativeLayout;

import com.dorvovik.dorvovik.discover.CampaignPage;

import io.paperdb.Paper;

import java.util.Objects;

public final class CloseDownloadClickListener implements View.OnClickListener {
    public final CampaignPage campaignPage;

    public CloseDownloadClickListener(CampaignPage campaignPage2) {
        this.campaignPage = campaignPage2;
    }

    @Override
    public void onClick(View view) {
        CampaignPage campaignPage2 = this.campaignPage;
        Objects.requireNonNull(campaignPage2);
        Paper.book().write("close_download", "yes");
        RelativeLayout relativeLayout = campaignPage2.downloadProgressLayout;
        // The layout field may be null; in that case only the flag is written.
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.GONE);
        }
    }
}

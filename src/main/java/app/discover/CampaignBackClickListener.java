/*
 * Closes the campaign screen when its back control is tapped, using the same path as the system
 * back key.
 */
package app.discover;

import android.view.View;

import com.dorvovik.dorvovik.discover.CampaignPage;

public final class CampaignBackClickListener
implements View.OnClickListener {
    public final CampaignPage page;

    @Override
    public final void onClick(View view) {
        this.page.onBackPressed();
    }

    public CampaignBackClickListener(CampaignPage campaignPage) {
        this.page = campaignPage;
    }
}

/*
 * Opens DiscoverPage from TrendingFollowingPage when tapped, passing the stored campaign name
 * under the campaign extra. The page itself serves as the Context that builds the intent and
 * starts the activity.
 */
package app.feed;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.discover.DiscoverPage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

public final class CampaignClickListener implements View.OnClickListener {
  public final TrendingFollowingPage page;
  public final String campaign;

  @Override public final void onClick(View v) {
    Intent intent0;
    TrendingFollowingPage page = this.page;
    String campaign = this.campaign;
    intent0 = new Intent(page, DiscoverPage.class);
    page.startActivity(intent0.putExtra("campaign", campaign));
  }

  public CampaignClickListener(TrendingFollowingPage page, String campaignName) {
    this.page = page;
    this.campaign = campaignName;
  }
}

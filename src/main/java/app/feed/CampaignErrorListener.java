package app.feed;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import b.d.d.Response;
import b.d.d.VolleyError;

import timber.log.Timber;

/**
 * Logs a campaign lookup failure only.
 */
public final class CampaignErrorListener implements Response.ErrorListener {
    public static final CampaignErrorListener INSTANCE = new CampaignErrorListener();

    @Override // b.d.d.Response.ErrorListener
    public void onErrorResponse(VolleyError error) {
        // Read but never used.
        int i = TrendingFollowingPage.DEFAULT_INDEX;
        Timber.tag("TrendingLiveTest").e("checkCampaignData error= %s", error.toString());
    }
}

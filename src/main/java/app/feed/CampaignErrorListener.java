/*
 * Volley error callback for the campaign check. It only logs the failure under the
 * TrendingLiveTest tag and changes no page state; one shared INSTANCE serves every request.
 */
package app.feed;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import timber.log.Timber;

public final class CampaignErrorListener implements Response.ErrorListener {
    public static final CampaignErrorListener INSTANCE = new CampaignErrorListener();

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError error) {
        int i = TrendingFollowingPage.DEFAULT_INDEX;
        Timber.tag("TrendingLiveTest").e("checkCampaignData error= %s", error.toString());
    }
}

/*
 * Handles a successful campaign check reply for a TrendingFollowingPage. The raw string goes
 * through AppUtils.fixUtf8, is logged and is parsed as JSON. When the results array has an entry,
 * that entry's instance id and popup image URL drive the page: downloads are cancelled, then the
 * campaign dialog is shown with those two values.
 */
package app.feed;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import timber.log.Timber;

import app.util.AppUtils;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.json.JsonUtils;

public final class CampaignResponse implements Response.Listener {
    public final TrendingFollowingPage page;

    public CampaignResponse(TrendingFollowingPage page) {
        this.page = page;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(Object response) {
        TrendingFollowingPage page = this.page;
        String response2 = (String) response;
        {
            String dataStr = AppUtils.fixUtf8(response2);
            Timber.tag("TrendingLiveTest").i("checkCampaignData response= %s", dataStr);
            try {
                JSONObject responseObject = new JSONObject(dataStr);
                JSONArray resultsArray = JsonUtils.getJsonArray(responseObject, "results");
                // An empty results array leaves the page untouched; when several results arrive,
                // only index 0 is used.
                if (resultsArray.length() > 0) {
                    JSONObject result = resultsArray.getJSONObject(0);
                    String instanceId = JsonUtils.getJsonString(result, "instance_id");
                    String popupUrl = JsonUtils.getJsonString(result, "popup_image_url");
                    Timber.tag("TrendingLiveTest").i("checkCampaignData instance_id= " + instanceId + " popup_url= " + popupUrl);
                    page.cancelDownloads();
                    page.showCampaignDialog(instanceId, popupUrl);
                }
            } catch (JSONException e) {
                // Malformed JSON, or a first result that is not an object, is only logged, and no
                // dialog appears.
                Timber.tag("TrendingLiveTest").e("checkCampaignData exception= %s", e.toString());
            }
        }
    }
}

/*
 * Volley callback that appends each parsed video to page.items, using FeedJsonParser.parseVideo
 * with the page's category, and then notifies the feed adapter.
 */
package app.landing;

import com.android.volley.Response;
import com.dorvovik.dorvovik.landing.LandingPage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;
import app.util.FeedJsonParser;

/**
 * Appends the loaded videos to the feed and advances the page counter.
 */
public final class TopicsResponseListener implements Response.Listener {

    public final LandingPage page;

    public TopicsResponseListener(LandingPage page) {
        this.page = page;
    }

    @Override
    public final void onResponse(Object obj) {
        int i;
        try {
            JSONObject response = new JSONObject(AppUtils.fixUtf8((String) obj));
            // The list is read from "results" when that key exists, otherwise from "topics". If
            // neither exists, getJSONArray throws and nothing is added.
            JSONArray results = response.has("results") ? response.getJSONArray("results") : response.getJSONArray("topics");
            for (i = 0; i < results.length(); i++) {
                JSONObject item = results.getJSONObject(i);
                page.items.add(FeedJsonParser.parseVideo(item, page.category));
            }
            page.adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even after a parse error, so the page number always advances and
        // requestInFlight is cleared, which lets the next page request through any check on that
        // flag.
        page.pageNumber++;
        page.requestInFlight = false;
    }
}

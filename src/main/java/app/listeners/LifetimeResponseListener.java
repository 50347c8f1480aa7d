/*
 * Handles the lifetime statistics response for the breakdown page. It parses the body, stores it
 * as boloInfo and fills both the lifetime cells and the page's summary figures from the same
 * object.
 */
package app.listeners;

import com.android.volley.Response;
import com.dorvovik.dorvovik.BoloActionBreakdownPage;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

public final class LifetimeResponseListener implements Response.Listener<String> {
    public final BoloActionBreakdownPage breakdownPage;

    @Override
    public final void onResponse(String response) {
        Timber.tag("BoloActionBreakdown").d("onResponse: lifetime %s", response);
        try {
            // boloInfo is also the object BreakdownToggleTask falls back to when the views are
            // expanded.
            breakdownPage.boloInfo = new JSONObject(response);
            // These three calls fill the lifetime column. The calls below fill the top summary and
            // bottom metrics from the same data.
            breakdownPage.setTotalVideoCountInto(breakdownPage.boloInfo, breakdownPage.vidsLifetime);
            breakdownPage.setPlaytimeInto(breakdownPage.boloInfo, breakdownPage.playtimeLifetime);
            breakdownPage.setTotalViewCountInto(breakdownPage.boloInfo, breakdownPage.viewsLifetime);

            // data is only an alias for boloInfo. All the setters read the same parsed object.
            JSONObject data = breakdownPage.boloInfo;
            breakdownPage.setTopEarnings(data);
            breakdownPage.setTotalVideoCount(data);
            breakdownPage.setTotalViewCount(data);
            breakdownPage.setVideoPlaytime(data);
            breakdownPage.setBottomMetrics(breakdownPage.boloInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public LifetimeResponseListener(BoloActionBreakdownPage breakdownPage) {
        this.breakdownPage = breakdownPage;
    }
}

/*
 * Handles the previous-month statistics response for the breakdown page. It parses the body,
 * stores it as secondaryInfo and fills the last-month video, playtime and view cells.
 */
package app.listeners;

import com.android.volley.Response;
import com.dorvovik.dorvovik.BoloActionBreakdownPage;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

public final class PrevMonthResponseListener implements Response.Listener<String> {
    public final BoloActionBreakdownPage breakdownPage;

    @Override
    public final void onResponse(String response) {
        Timber.tag("BoloActionBreakdown").d("onResponse: prev_month  %s", response);
        try {
            // secondaryInfo is the object BreakdownToggleTask shows when the views are collapsed.
            // It is replaced only when a response parses successfully.
            breakdownPage.secondaryInfo = new JSONObject(response);
            breakdownPage.setTotalVideoCountInto(breakdownPage.secondaryInfo, breakdownPage.vidsLastMonth);
            breakdownPage.setPlaytimeInto(breakdownPage.secondaryInfo, breakdownPage.playtimeLastMonth);
            breakdownPage.setTotalViewCountInto(breakdownPage.secondaryInfo, breakdownPage.viewsLastMonth);
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed. The last-month cells and
            // secondaryInfo are left as they were.
            e.printStackTrace();
        }
    }

    public PrevMonthResponseListener(BoloActionBreakdownPage breakdownPage) {
        this.breakdownPage = breakdownPage;
    }
}

/*
 * Handles the current-month statistics response for the breakdown page. It parses the body into
 * JSON, stores it on the page and fills the current-month video, playtime and view cells.
 */
package app.listeners;

import android.view.View;

import com.android.volley.Response;
import com.dorvovik.dorvovik.BoloActionBreakdownPage;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

public final class CurrMonthResponseListener implements Response.Listener<String> {

    public final BoloActionBreakdownPage breakdownPage;
    @Override
    public final void onResponse(String response) {
        Timber.tag("BoloActionBreakdown").d("onResponse: curr_month %s", response);
        try {
            // Stored as tertiaryInfo. If the body is not valid JSON, the catch below runs and none
            // of the following UI updates happen.
            breakdownPage.tertiaryInfo = new JSONObject(response);
            breakdownPage.setTotalVideoCountInto(breakdownPage.tertiaryInfo, breakdownPage.vidsCurrMonth);
            breakdownPage.setPlaytimeInto(breakdownPage.tertiaryInfo, breakdownPage.playtimeCurrMonth);
            breakdownPage.setTotalViewCountInto(breakdownPage.tertiaryInfo, breakdownPage.viewsCurrMonth);

            // The earnings field gets a fixed placeholder text rather than a value from the
            // response.
            breakdownPage.totalEarningsCount.setText("Coming Soon");

            // The progress bar is hidden only after a successful parse. On a JSONException it
            // stays visible.
            breakdownPage.progressBar.setVisibility(View.INVISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public CurrMonthResponseListener(BoloActionBreakdownPage breakdownPage) {
        this.breakdownPage = breakdownPage;
    }
}

/*
 * Volley string request for the breakdown detail view. It attaches a bearer token from Paper
 * storage when one is saved, and posts a custom start and end date plus the previous month and
 * year, all taken from the page.
 */
package app.listeners;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.dorvovik.dorvovik.BoloActionBreakdownPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class BreakdownDetailRequest extends StringRequest {

    public final BoloActionBreakdownPage  page;

    public BreakdownDetailRequest(BoloActionBreakdownPage page, int method, String url,
                             Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.page = page;
    }

    @Override
    public Map<String, String> getHeaders() {
        String authToken = Paper.book().read("access_token");
        Map<String, String> headers = new HashMap<String, String>();
        // With a null or empty token, no Authorization header is sent.
        if (authToken != null && !authToken.isEmpty()) {
            headers.put("Authorization", "Bearer " + authToken);
        }
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // All four values are read from the page fields when Volley builds the body, so the page
        // must set them before the request is sent. A null field goes into the map as is.
        params.put("start_date", this.page.startDateValue);
        params.put("end_date", this.page.endDateValue);
        params.put("month", this.page.lastMonthValue);
        params.put("year", this.page.lastYearValue);
        return params;
    }
}

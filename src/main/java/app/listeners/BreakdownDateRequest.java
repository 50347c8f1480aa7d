/*
 * Builds a Volley string request for the action-breakdown page. It sends the page's current month
 * range as form parameters and adds a bearer Authorization header when a stored access token
 * exists.
 */
package app.listeners;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.dorvovik.dorvovik.BoloActionBreakdownPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class BreakdownDateRequest extends StringRequest {

    public final BoloActionBreakdownPage page;

    public BreakdownDateRequest(BoloActionBreakdownPage page, int method, String url,
                                Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.page = page;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The token is read from Paper storage each time headers are built, so a token saved after
        // this request was constructed is still used.
        String authToken = Paper.book().read("access_token");
        Map<String, String> headers = new HashMap<String, String>();
        // A null or empty token leaves out the Authorization header entirely instead of sending a
        // bare "Bearer ".
        if (authToken != null && !authToken.isEmpty()) {
            headers.put("Authorization", "Bearer " + authToken);
        }
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // The dates are read from the page when Volley asks for parameters, not when the request
        // is constructed.
        params.put("start_date", this.page.currentMonthStartDate);
        params.put("end_date", this.page.currentMonthEndDate);
        return params;
    }
}

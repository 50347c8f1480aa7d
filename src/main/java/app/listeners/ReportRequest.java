/*
 * Volley string request that reports the profile page's user. It sends the page's access token as
 * a Bearer header and posts the target as form parameters.
 */
package app.listeners;

import app.util.helpers.AppHelpers;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvovik.dorvovik.ProfilePage;

import java.util.HashMap;
import java.util.Map;

public class ReportRequest extends StringRequest {
    public final ProfilePage page;

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        // The header value is "Bearer " followed by page.accessToken, read when Volley builds the
        // headers.
        headers.put("Authorization", AppHelpers.newBuilderWith("Bearer ").append(page.accessToken).toString());
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        // Two more entries are put into this map, so singleEntryMap must return a mutable map.
        Map params = AppHelpers.singleEntryMap("report_type", "report");
        // The user id is sent as a decimal string, for example 42 becomes "42".
        params.put("target_id", "" + page.user.userId);
        params.put("target_type", "user");
        return params;
    }

    public ReportRequest(ProfilePage page, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.page = page;
    }
}

/*
 * Builds a Volley string request for a NotificationPage. Its headers come from
 * JsonUtils.getHeaders for that page, and its form body holds a single id value. The method, URL
 * and both listeners pass straight to StringRequest.
 */
package app.notification.ui;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.dorvovik.dorvovik.notification.NotificationPage;

import java.util.HashMap;
import java.util.Map;
import app.util.json.JsonUtils;

/**
 * POST-style string request that sends one "id" form field along with headers from JsonUtils.getHeaders.
 */
public class FollowPageRequest extends StringRequest {
    public final NotificationPage page;
    public final String id;

    public FollowPageRequest(NotificationPage page,
                             int method, String url,
                             Response.Listener responseListener,
                             Response.ErrorListener errorListener, String id) {
        super(method, url, responseListener, errorListener);
        this.page = page;
        this.id = id;
    }
    @Override
    public Map<String, String> getHeaders() {
        return JsonUtils.getHeaders(page);
    }

    @Override
    public Map<String, String> getParams() {
        // Volley encodes this map as the form body, so the id reaches the server only for methods
        // that send a body. The map is built anew on each call from the id given to the
        // constructor.
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        return params;
    }
}

/*
 * Lets callers send a Volley request with any method and URL, carrying the NotificationPage's
 * standard headers and no form body. The response and error listeners pass through to
 * StringRequest unchanged.
 */
package app.notification.ui;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.dorvovik.dorvovik.notification.NotificationPage;

import java.util.Map;
import app.util.json.JsonUtils;

/**
 * String request with no body parameters; it only adds the page headers from JsonUtils.getHeaders.
 */
public class PageHeadersRequest extends StringRequest {
    public final NotificationPage page;

    public PageHeadersRequest(NotificationPage page,
                              int method, String url,
                              Response.Listener responseListener,
                              Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.page = page;
    }

    @Override
    public Map<String, String> getHeaders() {
        // JsonUtils.getHeaders runs each time Volley asks for headers, not once at construction.
        return JsonUtils.getHeaders(page);
    }
}

/*
 * String request for the notification count. Its HTTP headers are built by JsonUtils.getHeaders
 * from the stored context each time Volley asks for them.
 */
package app.notify;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

import app.util.json.JsonUtils;

public class NotificationCountRequest extends StringRequest {

    public final Context context;

    public NotificationCountRequest(NotificationApi api, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, Context context) {
        super(method, url, listener, errorListener);
        this.context = context;
    }

    @Override
    public Map<String, String> getHeaders() {
        return JsonUtils.getHeaders(this.context);
    }
}

/*
 * Sends a follow request for the user behind one notification. The headers carry a bearer token
 * read from the Paper store, and the form body holds the targetId of the notification at the
 * stored position in the page's list.
 */
package app.notification.ui;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.dorvovik.dorvovik.notification.NotificationPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class FollowUserRequest extends StringRequest {
    public final int position;
    public final NotificationPage page;

    public FollowUserRequest(NotificationPage page,
                             int method, String url,
                             Response.Listener responseListener,
                             Response.ErrorListener errorListener, int position) {
        super(method, url, responseListener, errorListener);
        this.page = page;
        this.position = position;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        String auth = (String) Paper.book().read("access_token");
        // The header is added only when a non-empty token is stored; otherwise the request goes
        // out with no Authorization header.
        if (auth != null && !auth.isEmpty())
            headers.put("Authorization", "Bearer " + auth);
        return headers;
    }


    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // The position is looked up when Volley asks for the body, not at construction, so the
        // list must still hold an item at that index then; for example position 3 needs at least
        // four items.
        params.put("user_following_id", page.notifications.get(position).targetId);
        return params;
    }
}

/*
 * Response listener that discards every response, shared through one instance.
 */
package app.feed;

import com.android.volley.Response;

public final class IgnoringResponseListener implements Response.Listener {
    public static final IgnoringResponseListener INSTANCE = new IgnoringResponseListener();

    @Override
    public final void onResponse(Object obj) {
    }
}

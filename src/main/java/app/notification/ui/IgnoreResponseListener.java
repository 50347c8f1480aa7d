/*
 * Provides one shared Volley response listener that discards every reply, for requests whose
 * result the caller does not use.
 */
package app.notification.ui;

import com.android.volley.Response;

public final class IgnoreResponseListener implements Response.Listener {
    public static final IgnoreResponseListener INSTANCE = new IgnoreResponseListener();

    // The response is ignored.
    @Override
    public final void onResponse(Object object) {
    }
}

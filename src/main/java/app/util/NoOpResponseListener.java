/*
 * Shared Volley response listener that discards every reply; INSTANCE is the one object callers
 * need.
 */
package app.util;

import com.android.volley.Response;

public final class NoOpResponseListener implements Response.Listener {
    public static final NoOpResponseListener INSTANCE = new NoOpResponseListener();

    // Intentionally ignore responses.
    @Override
    public final void onResponse(Object s) {
    }
}

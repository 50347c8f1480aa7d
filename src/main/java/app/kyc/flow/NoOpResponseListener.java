/*
 * Volley string listener that discards every response, shared through the single INSTANCE.
 */
package app.kyc.flow;

import com.android.volley.Response;

public final class NoOpResponseListener implements Response.Listener<String> {
    public static final NoOpResponseListener INSTANCE = new NoOpResponseListener();

    @Override
    public final void onResponse(String response) {

    }
}

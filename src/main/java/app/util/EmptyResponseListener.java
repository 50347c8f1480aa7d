/*
 * Shared, stateless Volley string listener that ignores every response.
 */
package app.util;

import com.android.volley.Response;

public final class EmptyResponseListener
implements Response.Listener<String> {

    public static final EmptyResponseListener INSTANCE = new EmptyResponseListener();

    @Override
    public final void onResponse(String string) {
    }
}

/*
 * Shared Volley success listener that casts the response to String and otherwise ignores it.
 */
package app.util;

import com.android.volley.Response;

public final class StringResponseListener implements Response.Listener {
    public static final StringResponseListener INSTANCE = new StringResponseListener();

    @Override
    public final void onResponse(Object obj) {
        String s = (String) obj;
    }
}

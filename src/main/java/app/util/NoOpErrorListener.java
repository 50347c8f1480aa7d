/*
 * Shared Volley error listener that drops every error without logging, for requests whose failure
 * the caller ignores. Callers use INSTANCE instead of creating new objects.
 */
package app.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class NoOpErrorListener implements Response.ErrorListener {
    public static final NoOpErrorListener INSTANCE = new NoOpErrorListener();

    // Intentionally ignore errors.
    @Override
    public final void onErrorResponse(VolleyError volleyError) {
    }
}

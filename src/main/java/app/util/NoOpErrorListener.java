package app.util;

import b.d.d.Response;
import b.d.d.VolleyError;

/**
 * Shared stateless listener that drops request errors without logging them.
 */
public final class NoOpErrorListener implements Response.ErrorListener {
    public static final NoOpErrorListener INSTANCE = new NoOpErrorListener();

    // Intentionally ignore errors.
    @Override
    public final void onErrorResponse(VolleyError volleyError) {
    }
}

/*
 * Volley error listener that ignores every error; the shared INSTANCE fills a required listener
 * slot when no handling is wanted.
 */
package app.kyc.flow;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class NoOpErrorListener implements Response.ErrorListener {
    public static final NoOpErrorListener INSTANCE = new NoOpErrorListener();

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}

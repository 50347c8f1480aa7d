/*
 * Volley error listener that ignores every error; its single shared INSTANCE serves requests whose
 * failures need no handling.
 */
package app.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class NoOpErrorListener2 implements Response.ErrorListener {
    public static final NoOpErrorListener2 INSTANCE = new NoOpErrorListener2();

    @Override
    public final void onErrorResponse(VolleyError error) {}
}

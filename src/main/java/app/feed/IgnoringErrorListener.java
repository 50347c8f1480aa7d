/*
 * Error listener that does nothing, shared through one stateless instance.
 */
package app.feed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class IgnoringErrorListener implements Response.ErrorListener {
    public static final IgnoringErrorListener INSTANCE = new IgnoringErrorListener();

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
    }
}

/*
 * Logs each Volley error from discover requests under the DiscoverActi tag. It holds no state, so
 * the single shared INSTANCE can serve every request.
 */
package app.discover;

import app.util.AppUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class DiscoverErrorListener
        implements Response.ErrorListener {
    public static final DiscoverErrorListener INSTANCE = new DiscoverErrorListener();

    @Override
    public final void onErrorResponse(VolleyError error) {
        AppUtils.logVolleyResponse(
                error,
                "DiscoverActi"
        );
    }
}

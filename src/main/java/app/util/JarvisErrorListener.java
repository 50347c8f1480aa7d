/*
 * Shared, stateless Volley error listener for the dump upload. It logs the error's text under the
 * "Jarvis" tag, then passes the error and that tag to AppUtils.logVolleyResponse.
 */
package app.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import timber.log.Timber;

public final class JarvisErrorListener
implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        Timber.tag("Jarvis").e("onJarvisErrorResponse: %s", volleyError.toString());
        AppUtils.logVolleyResponse(volleyError, "Jarvis");
    }

    public static final JarvisErrorListener INSTANCE = new JarvisErrorListener();
}

package app.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import d0.a.a;

/**
 * Shared Volley error handler for the dump sync, which logs the error.
 */
public final class JarvisErrorListener
implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        a.a("Jarvis").b("onJarvisErrorResponse: %s", volleyError.toString());
        AppUtils.logVolleyResponse(volleyError, "Jarvis");
    }

    public static final JarvisErrorListener INSTANCE = new JarvisErrorListener();
}

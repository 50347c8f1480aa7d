/*
 * A shared Volley error listener for the FIIDService requests. It only logs the error message at
 * debug level and changes no state.
 */
package app.upload;

import com.dorvovik.dorvovik.servies.MyFireBaseInstanceService;

import timber.log.Timber;

public final class FiidErrorListener implements com.android.volley.Response.ErrorListener {
    public static final FiidErrorListener INSTANCE = new FiidErrorListener();

    public final void onErrorResponse(com.android.volley.VolleyError error) {
        int flags = MyFireBaseInstanceService.DEFAULT_FLAGS;
        Timber.tag("FIIDService").d("onResponse: %s", new Object[]{error.getMessage()});
    }
}

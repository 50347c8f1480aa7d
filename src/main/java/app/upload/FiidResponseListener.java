/*
 * A shared Volley success listener for the FIIDService requests. It logs the response string at
 * debug level and otherwise ignores it.
 */
package app.upload;

import com.dorvovik.dorvovik.servies.MyFireBaseInstanceService;

import timber.log.Timber;

public final class FiidResponseListener implements com.android.volley.Response.Listener {
    public static final FiidResponseListener INSTANCE = new FiidResponseListener();

    public final void onResponse(Object response) {
        // This throws ClassCastException if the request delivers something other than a String.
        String message = (String) response;
        int flags = MyFireBaseInstanceService.DEFAULT_FLAGS;
        Timber.tag("FIIDService").d("onResponse: %s", new Object[]{message});
    }
}

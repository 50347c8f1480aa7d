/*
 * Shared stateless Volley success listener that only logs the response body at debug level under
 * the SendLogs tag.
 */
package app.util;

import com.android.volley.Response;

import timber.log.Timber;

public final class GenericLogListener implements Response.Listener {
    public static final GenericLogListener INSTANCE = new GenericLogListener();

    @Override
    public final void onResponse(Object obj) {
        Timber.tag("SendLogs").d("onResponse: %s", (String) obj);
    }
}

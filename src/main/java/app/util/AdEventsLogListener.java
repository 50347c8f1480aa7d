/*
 * Shared stateless Volley success listener that only logs the response body at debug level under
 * the SendLogs tag.
 */
package app.util;

import com.android.volley.Response;

import timber.log.Timber;

public final class AdEventsLogListener implements Response.Listener {
    public static final AdEventsLogListener INSTANCE = new AdEventsLogListener();

    @Override
    public final void onResponse(Object obj) {
        Timber.tag("SendLogs").d("sendAdEvents onResponse: %s", (String) obj);
    }
}

/*
 * Shared stateless Volley success listener that only logs the response body at debug level under
 * the SendLogs tag.
 */
package app.util;

import com.android.volley.Response;

import timber.log.Timber;

public final class BoloMeetLogListener implements Response.Listener {
    public static final BoloMeetLogListener INSTANCE = new BoloMeetLogListener();

    @Override
    public final void onResponse(Object obj) {
        Timber.tag("SendLogs").d("sendBoloMeetEvents onResponse: %s", (String) obj);
    }
}

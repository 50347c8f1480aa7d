/*
 * Shared stateless Volley success listener that logs the seen-report response body at debug level
 * under VbSeenReporter.TAG.
 */
package app.util;

import com.android.volley.Response;

import timber.log.Timber;

public final class VbSeenLogListener implements Response.Listener {
    public static final VbSeenLogListener INSTANCE = new VbSeenLogListener();

    @Override
    public final void onResponse(Object obj) {
        Timber.tag(VbSeenReporter.TAG).d("vbSeen onResponse: %s", (String) obj);
    }
}

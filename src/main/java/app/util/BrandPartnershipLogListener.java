/*
 * Shared stateless Volley success listener that logs the response body at debug level under the
 * SendLogs tag and does nothing else.
 */
package app.util;

import com.android.volley.Response;

import timber.log.Timber;

public final class BrandPartnershipLogListener implements Response.Listener {
    public static final BrandPartnershipLogListener INSTANCE = new BrandPartnershipLogListener();

    @Override
    public final void onResponse(Object obj) {
        Timber.tag("SendLogs").d("sendBrandPartnershipEvents onResponse: %s", (String) obj);
    }
}

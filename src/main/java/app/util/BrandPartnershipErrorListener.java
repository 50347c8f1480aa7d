/*
 * Shared stateless Volley error listener that only logs the error's string form at debug level
 * under the SendLogs tag; nothing else reacts.
 */
package app.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import timber.log.Timber;

public final class BrandPartnershipErrorListener implements Response.ErrorListener {
    public static final BrandPartnershipErrorListener INSTANCE = new BrandPartnershipErrorListener();

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        Timber.tag("SendLogs").d("sendBrandPartnershipEvents error: %s", volleyError.toString());
    }
}

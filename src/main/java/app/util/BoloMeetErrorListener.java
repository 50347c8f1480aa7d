/*
 * Shared stateless Volley error listener that logs the error's string form under the SendLogs tag
 * and also hands it to AppUtils.logVolleyError.
 */
package app.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import timber.log.Timber;

public final class BoloMeetErrorListener implements Response.ErrorListener {
    public static final BoloMeetErrorListener INSTANCE = new BoloMeetErrorListener();

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        Timber.tag("SendLogs").d("sendBoloMeetEvents error: %s", volleyError.toString());
        AppUtils.logVolleyError(volleyError);
    }
}

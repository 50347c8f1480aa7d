/*
 * Stateless Volley error listener that logs each error's text under NotificationApi's tag; one
 * shared instance serves every request that uses it.
 */
package app.notify;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import timber.log.Timber;

public final class ErrorLogger implements Response.ErrorListener {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    @Override
    public final void onErrorResponse(VolleyError error) {
        Timber.tag(NotificationApi.TAG).d("error: %s", error.toString());
    }

}

/*
 * A Volley error listener that reports a failed request twice: once through Timber with the stack
 * trace, and once through the app's shared Volley error logger.
 */
package app.onboarding;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.splash_screen.SplashPage;

import timber.log.Timber;

public final class ErrorLoggingListener implements Response.ErrorListener {
    public final SplashPage page;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        Timber.tag("MainActivity").e(volleyError, "onErrorResponse: ");
        AppUtils.logVolleyError(volleyError);
    }

    public ErrorLoggingListener(SplashPage page) {
        this.page = page;
    }
}

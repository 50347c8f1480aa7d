package app.onboarding;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.splash_screen.SplashPage;

import d0.a.a;

/**
 * Logs the volley error and then passes it to the shared handler.
 */
public final class ErrorLoggingListener implements Response.ErrorListener {
    public final SplashPage page;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        a.a("MainActivity").c(volleyError, "onErrorResponse: ");
        AppUtils.handleVolleyError(volleyError);
    }

    public ErrorLoggingListener(SplashPage page) {
        this.page = page;
    }
}

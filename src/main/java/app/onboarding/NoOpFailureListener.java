/*
 * A shared, stateless Volley error listener that discards the error, for callers that need a
 * listener but take no action when a request fails.
 */
package app.onboarding;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.splash_screen.SplashPage;

public final class NoOpFailureListener implements Response.ErrorListener {
    public static final NoOpFailureListener INSTANCE = new NoOpFailureListener();

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // Only reads SplashPage's static state; the error is ignored.
        int flag = SplashPage.splashFlag;
    }
}

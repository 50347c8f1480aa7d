/*
 * A single shared Volley error listener that ignores the failure; it keeps no state, so its one
 * instance can be reused across requests.
 */
package app.onboarding;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.splash_screen.SplashPage;

public final class NoOpSplashErrorListener implements Response.ErrorListener {
    public static final NoOpSplashErrorListener INSTANCE = new NoOpSplashErrorListener();

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // Only reads SplashPage's static state; the error is ignored.
        int flag = SplashPage.splashFlag;
    }
}

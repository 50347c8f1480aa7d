/*
 * A shared, stateless Volley error listener that drops the error; SaveIpListener passes it for the
 * log request, so a failed log upload has no effect.
 */
package app.onboarding;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.splash_screen.SplashPage;

public final class NoOpErrorListener implements Response.ErrorListener {
    public static final NoOpErrorListener INSTANCE = new NoOpErrorListener();

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // Only reads SplashPage's static state; the error is ignored.
        int flag = SplashPage.splashFlag;
    }
}

package app.onboarding;

import com.android.volley.Response;
import com.dorvovik.dorvovik.splash_screen.SplashPage;

/**
 * Shared response listener that ignores whatever the server sends back and reads only SplashPage's
 * static state.
 */
public final class NoOpSplashResponseListener implements Response.Listener<String> {
    public static final NoOpSplashResponseListener INSTANCE = new NoOpSplashResponseListener();

    @Override
    public final void onResponse(String response) {
        // Only reads SplashPage's static state; the response is ignored.
        int flag = SplashPage.splashFlag;
    }
}

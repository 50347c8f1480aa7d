package app.onboarding;

import com.android.volley.Response;
import com.dorvovik.dorvovik.splash_screen.SplashPage;

/**
 * Shared listener that ignores the response entirely and reads only SplashPage's static state.
 */
public final class NoOpResponseListener implements Response.Listener<String> {
    public static final NoOpResponseListener INSTANCE = new NoOpResponseListener();

    @Override
    public final void onResponse(String response) {
        // Only reads SplashPage's static state; the response is ignored.
        int flag = SplashPage.splashFlag;
    }
}

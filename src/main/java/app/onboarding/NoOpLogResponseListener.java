package app.onboarding;

import com.android.volley.Response;
import com.dorvovik.dorvovik.splash_screen.SplashPage;

/**
 * Shared listener that ignores the IP log response, used by SaveIpListener.
 */
public final class NoOpLogResponseListener implements Response.Listener<String> {
    public static final NoOpLogResponseListener INSTANCE = new NoOpLogResponseListener();

    @Override
    public final void onResponse(String response) {
        // Only reads SplashPage's static state; the response is ignored.
        int flag = SplashPage.splashFlag;
    }
}

/*
 * Marks sent_click as sent in the Paper store when the request succeeds; a failure never reaches
 * it, so the mark means the server accepted the request.
 */
package app.onboarding;

import com.android.volley.Response;
import com.dorvovik.dorvovik.splash_screen.SplashPage;

import io.paperdb.Paper;

public final class SentClickMarkListener implements Response.Listener<String> {
    public static final SentClickMarkListener INSTANCE = new SentClickMarkListener();

    @Override
    public final void onResponse(String response) {
        int flag = SplashPage.splashFlag;
        Paper.book().write("sent_click", "sent");
    }
}

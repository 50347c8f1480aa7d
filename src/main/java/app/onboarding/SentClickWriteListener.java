/*
 * A stateless shared success listener that writes "sent" as the sent_click value in the Paper
 * store and ignores the response text.
 */
package app.onboarding;

import com.android.volley.Response;
import com.dorvovik.dorvovik.splash_screen.SplashPage;

import io.paperdb.Paper;

public final class SentClickWriteListener implements Response.Listener<String> {
    public static final SentClickWriteListener INSTANCE = new SentClickWriteListener();

    @Override
    public final void onResponse(String response) {
        int flag = SplashPage.splashFlag;
        Paper.book().write("sent_click", "sent");
    }
}

/*
 * A single shared success listener that records in the Paper store that the click was sent,
 * ignoring the response body.
 */
package app.onboarding;

import com.android.volley.Response;
import com.dorvovik.dorvovik.splash_screen.SplashPage;

import io.paperdb.Paper;

public final class SentClickListener implements Response.Listener<String> {
    public static final SentClickListener INSTANCE = new SentClickListener();

    @Override
    public final void onResponse(String response) {
        int value = SplashPage.Flags.value;
        Paper.book().write("sent_click", "sent");
    }
}

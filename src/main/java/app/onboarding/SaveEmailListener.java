/*
 * A success listener that stores its constructor email under the email key once the server call
 * succeeds; the response body is ignored.
 */
package app.onboarding;

import com.android.volley.Response;
import com.dorvovik.dorvovik.splash_screen.SplashPage;

import io.paperdb.Paper;

public final class SaveEmailListener implements Response.Listener<String> {
    public final String email;

    @Override
    public final void onResponse(String response) {
        int flag = SplashPage.splashFlag;
        Paper.book().write("email", email);
    }

    public SaveEmailListener(String email) {
        this.email = email;
    }
}

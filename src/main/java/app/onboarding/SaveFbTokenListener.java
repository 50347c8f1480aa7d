/*
 * Saves the page's current Firebase token as the registered one after a successful device
 * registration, so later runs skip re-registering an unchanged token.
 */
package app.onboarding;

import com.android.volley.Response;
import com.dorvovik.dorvovik.splash_screen.SplashPage;

import io.paperdb.Paper;

public final class SaveFbTokenListener implements Response.Listener<String> {
    public final SplashPage page;

    @Override
    public final void onResponse(String response) {
        Paper.book().write("fb_token_new", page.firebaseId);
    }

    public SaveFbTokenListener(SplashPage page) {
        this.page = page;
    }
}

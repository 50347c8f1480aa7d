/*
 * Click handler on the comment bar that acts only for a logged-out user; a tap while logged in
 * does nothing here.
 */
package app.landing;

import android.view.View;

import com.dorvovik.dorvovik.landing.LandingPage;

/**
 * Tap on the comment bar: a logged-out user is sent to log in.
 */
public final class LoginClickListener implements View.OnClickListener {
    public final LandingPage landingPage;

    public LoginClickListener(LandingPage landingPage) {
        this.landingPage = landingPage;
    }

    @Override
    public final void onClick(View view) {
        LandingPage landingPage = this.landingPage;
        // The log text records which entry point opened the login dialog: "3" here and "4" in
        // LoginGateClickListener.
        if (!landingPage.loggedIn) {
            timber.log.Timber.tag("popularVideoPl").i("showLogInDialog 3");
            landingPage.showLoginDialog();
        }
    }
}

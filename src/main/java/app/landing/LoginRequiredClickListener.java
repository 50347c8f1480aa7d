/*
 * Click handler that shows the login dialog while the landing page is not logged in. Once loggedIn
 * is true, a tap has no effect.
 */
package app.landing;

import android.view.View;

import com.dorvovik.dorvovik.landing.LandingPage;

public final class LoginRequiredClickListener implements View.OnClickListener {
    public final LandingPage landingPage;

    public LoginRequiredClickListener(final LandingPage landingPage) {
        super();
        this.landingPage = landingPage;
    }

    @Override
    public final void onClick(final View view) {
        final LandingPage landingPage = this.landingPage;
        if (!landingPage.loggedIn) {
            timber.log.Timber.tag("popularVideoPl").i("showLogInDialog 2");
            landingPage.showLoginDialog();
        }
    }
}

/*
 * Click handler that gates the send action on loggedIn and on commentPosting.
 */
package app.landing;

import android.view.View;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.landing.LandingPage;

/**
 * Send button of the comment bar: posts the typed comment when logged in (one post at a time,
 * with the grey send icon while it is in flight); a logged-out user is sent to log in.
 */
public final class LoginGateClickListener implements View.OnClickListener {
    public final LandingPage landingPage;

    public LoginGateClickListener(LandingPage landingPage) {
        this.landingPage = landingPage;
    }

    @Override
    public final void onClick(View view) {
        LandingPage landingPage = this.landingPage;
        if (landingPage.loggedIn) {
            // While commentPosting is true the tap is ignored. This handler reads the flag but
            // never sets it.
            if (!landingPage.commentPosting) {
                landingPage.postingText.setVisibility(View.VISIBLE);
                // The posting text and the grey icon appear before postReply is called.
                landingPage.submitIcon.setImageResource(R.drawable.ic_send_grey);
                landingPage.postReply();
            }
        } else {
            timber.log.Timber.tag("popularVideoPl").i("showLogInDialog 4");
            landingPage.showLoginDialog();
        }
    }
}

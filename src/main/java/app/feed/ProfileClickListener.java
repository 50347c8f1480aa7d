/*
 * Opens the current user's profile for logged-in users, after calling toggleAddMenu(true) if
 * addMenuOpen is set. Guests are sent to openLogin with pendingTab set to "0".
 */
package app.feed;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import timber.log.Timber;

public final class ProfileClickListener implements View.OnClickListener {
    public final TrendingFollowingPage page;

    public ProfileClickListener(TrendingFollowingPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.isLoggedIn) {
            Timber.tag("TrendingLiveTest").i("rl_profile_self clicked: %s", page.currentUser);
            if (page.addMenuOpen) {
                page.toggleAddMenu(true);
            }
            // The "user" extra is attached only when currentUser is non-null; otherwise
            // CurrentUserProfilePage starts with no extra.
            if (page.currentUser != null) {
                Intent aboutPageIntent = new Intent(page, CurrentUserProfilePage.class);
                aboutPageIntent.putExtra("user", page.currentUser);
                page.startActivity(aboutPageIntent);
            } else {
                Intent aboutPageIntent = new Intent(page, CurrentUserProfilePage.class);
                page.startActivity(aboutPageIntent);
            }
        } else {
            // pendingTab is set before openLogin so the value is in place when login begins.
            page.pendingTab = "0";
            page.openLogin();
        }
    }
}

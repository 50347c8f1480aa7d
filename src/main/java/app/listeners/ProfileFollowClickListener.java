package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.ProfilePage;

/**
 * The follow button: a logged-in user sees the buttons swap and the follow sent; a guest is sent
 * to the login screen.
 */
public final class ProfileFollowClickListener implements View.OnClickListener {

    public final ProfilePage  activity;

    public ProfileFollowClickListener(ProfilePage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ProfilePage activity = this.activity;
        if (activity.isLoggedIn) {
            activity.followButton.setVisibility(View.GONE);
            activity.unfollowButton.setVisibility(View.VISIBLE);
            activity.followUser();
        } else {
            activity.openLoginScreen();
        }
    }
}

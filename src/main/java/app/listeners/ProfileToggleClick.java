package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.ProfilePage;

/**
 * Toggles follow state. On unfollow, the button visibility changes before the call returns.
 */
public final class ProfileToggleClick implements View.OnClickListener {
    public final ProfilePage page;

    public ProfileToggleClick(ProfilePage profilePage) {
        this.page = profilePage;
    }

    @Override
    public final void onClick(View view) {
        // Only the unfollow branch switches buttons here; a follow waits for the response. The
        // follow_user request toggles, so both branches send it.
        if (page.user.following) {
            page.followButton.setVisibility(View.VISIBLE);
            page.unfollowButton.setVisibility(View.GONE);
            page.followUser();
        } else {
            page.followUser();
        }
    }
}

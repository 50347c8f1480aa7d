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
        // Only the unfollow branch switches buttons here; follow() handles its own UI.
        if (page.isFollowed) {
            page.followButton.setVisibility(0);
            page.followingButton.setVisibility(8);
            page.unfollow();
        } else {
            page.follow();
        }
    }
}

package app.listeners;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvovik.dorvovik.ProfilePage;

/**
 * Fills in the profile once data arrives. Every view is null-checked because this may run before
 * the layout is bound.
 */
public final class ProfileViewUpdater implements Runnable {
    public final ProfilePage page;
    public final String text;

    public ProfileViewUpdater(ProfilePage profilePage, String str) {
        this.page = profilePage;
        this.text = str;
    }

    @Override
    public final void run() {
        ProfilePage profilePage = this.page;
        String str = this.text;
        RelativeLayout relativeLayout = profilePage.contentLayout;
        // The content is only revealed when it is GONE (8); an INVISIBLE state is left untouched.
        if (relativeLayout != null && relativeLayout.getVisibility() == 8) {
            // 0 is View.VISIBLE.
            profilePage.contentLayout.setVisibility(0);
        }
        TextView bioText = profilePage.bioText;
        if (bioText != null) {
            bioText.setText(str);
        }
        Button followButton = profilePage.followButton;
        if (followButton != null) {
            followButton.setVisibility(0);
        }
        Button messageButton = profilePage.messageButton;
        if (messageButton != null) {
            messageButton.setVisibility(0);
        }
    }
}

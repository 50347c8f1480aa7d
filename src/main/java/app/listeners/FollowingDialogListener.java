/*
 * Click listener on another user's profile that opens a FollowerDialogFragment showing whom that
 * user follows. It then records the open as a pair of user id and time in the user-actions log.
 */
package app.listeners;

import android.view.View;

import app.follower.dialog.FollowerDialogFragment;
import app.util.JarvisUtils;
import app.util.helpers.AppHelpers;

import com.dorvovik.dorvovik.ProfilePage;
import com.dorvovik.dorvovik.data.UserActions;

import java.util.ArrayList;
import java.util.Objects;

public final class FollowingDialogListener implements View.OnClickListener {
    public final ProfilePage page;

    public FollowingDialogListener(ProfilePage profilePage) {
        this.page = profilePage;
    }

    @Override
    public final void onClick(View view) {
        ProfilePage profilePage = this.page;
        Objects.requireNonNull(profilePage);
        profilePage.followerDialog = new FollowerDialogFragment();
        // The dialog copies the page's showFollowButton flag, and the page becomes its callback.
        profilePage.followerDialog.showFollowButton = profilePage.showFollowButton;
        profilePage.followerDialog.callback = profilePage;
        // The int id is turned into the String form the dialog's userId takes here.
        profilePage.followerDialog.userId = AppHelpers.appendIntString(new StringBuilder(), profilePage.user.userId, "");
        profilePage.followerDialog.setListType("following");
        profilePage.followerDialog.show(profilePage.getSupportFragmentManager(), "dialog");
        UserActions userActions = JarvisUtils.getUserActions(profilePage);
        String num = Integer.toString(profilePage.user.userId);
        // The list is created on first use, and later opens are added to the same list.
        if (userActions.followingListOpens == null) {
            userActions.followingListOpens = new ArrayList<>();
        }
        // Each entry is {userId, current time in milliseconds}, e.g. {"42", "<millis>"}, one per
        // open.
        userActions.followingListOpens.add(new String[]{num, Long.toString(System.currentTimeMillis())});
    }
}

/*
 * Opens the follower list dialog for the shown profile and records the tap. Each click builds a
 * new FollowerDialogFragment, kept in page.followerDialog, with the page as callback and
 * "follower" as list type, and shows it.
 */
package app.listeners;

import android.view.View;

import app.follower.dialog.FollowerDialogFragment;
import app.util.JarvisUtils;

import com.dorvovik.dorvovik.ProfilePage;
import com.dorvovik.dorvovik.data.UserActions;

import java.util.ArrayList;

public final class FollowClickListener implements View.OnClickListener {
    public final ProfilePage page;

    public FollowClickListener(final ProfilePage profilePage) {
page = profilePage;
    }

    @Override
    public void onClick(View v) {
        page.followerDialog = new FollowerDialogFragment();
        page.followerDialog.showFollowButton = page.showFollowButton;
        page.followerDialog.callback = page;
        page.followerDialog.userId = page.user.userId + "";
        page.followerDialog.setListType("follower");
        page.followerDialog.show(page.getSupportFragmentManager(), "dialog");
        UserActions actions = JarvisUtils.getUserActions(page);
        String userId = Integer.toString(page.user.userId);
        // The list is created on first use, and each tap appends a pair of user id and epoch
        // millis, for example {"42", "1700000000000"}.
        if (actions.followerClicks == null) {
            actions.followerClicks = new ArrayList<>();
        }
        // each entry holds the profile's user id and the click time
        actions.followerClicks.add(new String[]{userId, Long.toString(System.currentTimeMillis())});
    }
}

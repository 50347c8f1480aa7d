package app.listeners;

import android.view.View;

import app.follower.dialog.FollowerDialogFragment;

import com.dorvovik.dorvovik.CurrentUserProfilePage;
import app.util.json.JsonUtils;

/**
 * Creates a fresh dialog on every tap, replacing the previous reference, and opens it in
 * "following" mode for the id returned by JsonUtils.getUserId.
 */
public final class FollowingDialogClickListener implements View.OnClickListener {

    public final CurrentUserProfilePage  activity;

    public FollowingDialogClickListener(CurrentUserProfilePage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CurrentUserProfilePage activity = this.activity;
        activity.followingDialog = new FollowerDialogFragment();
        activity.followingDialog.userId = JsonUtils.getUserId(activity);
        activity.followingDialog.setListType("following");
        activity.followingDialog.show(activity.getSupportFragmentManager(), "dialog");
    }
}

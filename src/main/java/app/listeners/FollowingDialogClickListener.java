package app.listeners;

import android.view.View;

import app.follower.dialog.FollowerDialogFragment;

import com.dorvovik.dorvovik.CurrentUserProfilePage;

/**
 * Creates a fresh dialog on every tap, replacing the previous reference, and opens it in
 * "following" mode for the id returned by S0.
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
        activity.followingDialog.userId = q.i.i.f.S0(activity);
        activity.followingDialog.setListType("following");
        activity.followingDialog.show(activity.getSupportFragmentManager(), "dialog");
    }
}

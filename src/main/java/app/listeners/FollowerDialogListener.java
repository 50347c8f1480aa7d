/*
 * Click listener that builds a fresh FollowerDialogFragment listing the current user's followers
 * and shows it under the "dialog" tag.
 */
package app.listeners;

import android.view.View;

import app.follower.dialog.FollowerDialogFragment;

import com.dorvovik.dorvovik.CurrentUserProfilePage;

import java.util.Objects;
import app.util.json.JsonUtils;

public final class FollowerDialogListener implements View.OnClickListener {
    public final CurrentUserProfilePage page;

    public FollowerDialogListener(CurrentUserProfilePage currentUserProfilePage) {
        this.page = currentUserProfilePage;
    }

    @Override
    public final void onClick(View view) {
        CurrentUserProfilePage currentUserProfilePage = this.page;
        Objects.requireNonNull(currentUserProfilePage);
        // Each click makes a new fragment and stores it on the page, replacing any earlier
        // reference.
        currentUserProfilePage.followerDialog = new FollowerDialogFragment();
        // The user id and the list type are both set before show(), while the fragment is not yet
        // attached.
        currentUserProfilePage.followerDialog.userId = JsonUtils.getUserId(currentUserProfilePage);
        currentUserProfilePage.followerDialog.setListType("follower");
        currentUserProfilePage.followerDialog.show(currentUserProfilePage.getSupportFragmentManager(), "dialog");
    }
}

/*
 * Closes the follower dialog when the attached view is clicked.
 */
package app.follower.dialog;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final FollowerDialogFragment follower;

    @Override
    public final void onClick(View it) {
        follower.dismiss();
    }

    public DismissClickListener(FollowerDialogFragment follower) {
        this.follower = follower;
    }
}

/*
 * After a failure, empties the follower list, hides the error card and fetches again at the
 * current pageOffset.
 */
package app.follower.dialog;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final FollowerDialogFragment fragment;

    @Override
    public final void onClick(View it) {
        this.fragment.followers.clear();
        this.fragment.errorCard.setVisibility(View.GONE);
        this.fragment.fetchFollowers();
    }

    public RetryClickListener(FollowerDialogFragment fragment) {
        this.fragment = fragment;

    }
}

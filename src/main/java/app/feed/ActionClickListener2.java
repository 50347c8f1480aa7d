/*
 * Closes the fragment's comments view when the attached view is clicked, passing straight through
 * to closeComments.
 */
package app.feed;

import android.view.View;

public final class ActionClickListener2 implements View.OnClickListener {
    public final FollowingFeedFragment fragment;

    public ActionClickListener2(FollowingFeedFragment followingfeedfragment) {
        this.fragment = followingfeedfragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.closeComments();
    }
}

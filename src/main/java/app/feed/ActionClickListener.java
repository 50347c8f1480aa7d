/*
 * Click handler that only tells the feed fragment to clear its selected comment, holding nothing
 * but that fragment reference.
 */
package app.feed;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final FollowingFeedFragment page;

    public ActionClickListener(final FollowingFeedFragment page){
        this.page = page;
    }
    @Override
    public final void onClick(View view) {
        this.page.clearSelectedComment();
    }
}

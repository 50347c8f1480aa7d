/*
 * Click handler that calls loadPopularVideos on the fragment, whichever view was clicked.
 */
package app.feed;

import android.view.View;

public final class ViewClick implements View.OnClickListener {
    public final FollowingFeedFragment page;

    public ViewClick(FollowingFeedFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.loadPopularVideos();
    }
}

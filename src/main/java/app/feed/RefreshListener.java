/*
 * Pull-to-refresh handler on FollowingFeedFragment that rebuilds the feed from page 1, unless the
 * current item's getPosition() is 101.
 */
package app.feed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import timber.log.Timber;

import java.util.Objects;

// Listener for pull to refresh.
// Resets paging, clears feed items, reloads content, and then stops spinner.
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final FollowingFeedFragment owner;

    public RefreshListener(FollowingFeedFragment owner) {
        this.owner = owner;
    }

    @Override// androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        FollowingFeedFragment owner = this.owner;
        Objects.requireNonNull(owner);
        try {
            // With a null currentItem or position 101 nothing is cleared, and only the spinner is
            // stopped.
            if (owner.currentItem != null && owner.currentItem.getPosition() != 101) {
                owner.feedItems.clear();
                owner.page = 1;
                // pageListener is cast to TrendingFollowingPage to release the player before the
                // list is emptied and reloaded.
                FollowingFeedFragment.Marker feedListener = owner.pageListener;
                if (feedListener != null) {
                    ((TrendingFollowingPage) feedListener).releasePlayer();
                }
                owner.closeComments();
                owner.voteQuery = "";
                // The adapter is notified after clearing, so it stops binding removed items before
                // loadPopularVideos fills the list again.
                owner.feedAdapter.notifyDataSetChanged();
                owner.loadPopularVideos();
            }
            owner.swipeRefresh.setRefreshing(false);
        } catch (Exception e) {
            Timber.tag("Test_Player").e("onRefresh %s", e.toString());
        }
    }
}

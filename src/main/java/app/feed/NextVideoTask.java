/*
 * Hands playback to the view holder at the fragment's current position. The holder type is chosen
 * by the current item's position code: 102 means a video holder, and 101 means a sponsored holder.
 */
package app.feed;

import timber.log.Timber;

public final class NextVideoTask implements Runnable {
    public final FollowingFeedFragment fragment;

    public NextVideoTask(FollowingFeedFragment followingfeedfragment) {
        this.fragment = followingfeedfragment;
    }

    @Override
    public final void run() {
        if (fragment.currentItem.getPosition() == 102) {
            FeedAdapter.VideoViewHolder videoholder = (FeedAdapter.VideoViewHolder) fragment.feedList.findViewHolderForAdapterPosition(fragment.currentPosition);
            // A null holder means the row is not laid out, and nothing plays.
            if (videoholder != null) {
                Timber.tag("Test_Player").d("nextVideo holder: %s", videoholder.position);
                fragment.feedAdapter.videoHolder = videoholder;
                // Only one holder is kept: clearing the other makes playCurrentVideo act on this
                // one alone.
                fragment.feedAdapter.sponsoredHolder = null;
                fragment.playCurrentVideo();
            }
        } else if (fragment.currentItem.getPosition() == 101) {
            FeedAdapter.SponsoredViewHolder adholder = (FeedAdapter.SponsoredViewHolder) fragment.feedList.findViewHolderForAdapterPosition(fragment.currentPosition);
            if (adholder != null) {
                Timber.tag("Test_Player").d("nextVideo ad_holder: %s", adholder.position);
                fragment.feedAdapter.sponsoredHolder = adholder;
                fragment.feedAdapter.videoHolder = null;
                fragment.playCurrentVideo();
            }
        }
    }
}

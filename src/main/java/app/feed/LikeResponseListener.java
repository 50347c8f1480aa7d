/*
 * Applies a successful follow toggle to the video's author and to the adapter's followed-id set.
 * The current membership of the author's id decides the direction, so the same listener handles
 * both follow and unfollow.
 */
package app.feed;

import app.model.Video;

import com.android.volley.Response;

public final class LikeResponseListener implements Response.Listener {
    public final FeedAdapter.VideoViewHolder holder;
    public final Video item;

    public LikeResponseListener(FeedAdapter.VideoViewHolder diffmHolder, Video diffmItem) {
        this.holder = diffmHolder;
        this.item = diffmItem;
    }

    @Override
    public final void onResponse(Object obj) {
        FeedAdapter adapter = holder.adapter;
        // Ids are stored as strings, so the numeric userId is concatenated with "" to match.
        if (adapter.followedUserIds.contains("" + item.author.userId)) {
            item.author.following = false;
            adapter.followedUserIds.remove("" + item.author.userId);
            try {
                // A count of "12" becomes "11"; a non-numeric count throws, is caught, and stays
                // unchanged while the follow state still flips.
                int count = Integer.parseInt(item.author.followerCount);
                item.author.followerCount = "" + (count - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            item.author.following = true;
            adapter.followedUserIds.add("" + item.author.userId);
            try {
                int count = Integer.parseInt(item.author.followerCount);
                item.author.followerCount = "" + (count + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FeedAdapter.ActionListener callback = adapter.listener;
        if (callback != null) {
            ((FollowingFeedFragment) callback).setFollowedUsers(adapter.followedUserIds);
        }
        // Clearing the flag last lets another follow click be handled once everything above is
        // updated.
        holder.followInProgress = false;
    }
}

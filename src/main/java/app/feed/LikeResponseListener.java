package app.feed;

import app.model.Video;
import app.util.FollowCache;

import com.android.volley.Response;

/**
 * Flips the follow state after the server confirms the follow toggle.
 */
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
        // The check uses the user's id as a string, while add and remove use item.userId.
        if (adapter.followedIds.contains("" + item.user.id)) {
            item.user.isFollowing = false;
            adapter.followedIds.remove(item.userId);
            try {
                // A follower count that is not an integer stays unchanged.
                int count = Integer.parseInt(item.user.followerCount);
                item.user.followerCount = "" + (count - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            FollowCache.getInstance(adapter.context).removeFollow(item.userId);
        } else {
            item.user.isFollowing = true;
            adapter.followedIds.add(item.userId);
            try {
                int count = Integer.parseInt(item.user.followerCount);
                item.user.followerCount = "" + (count + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            FollowCache.getInstance(adapter.context).addFollow(item.userId);
        }
        FeedAdapter.FollowCallback callback = adapter.followCallback;
        if (callback != null) {
            ((FollowingFeedFragment) callback).onFollowListChanged(adapter.followedIds);
        }
        // Cleared last so another tap is accepted only after the state is updated.
        holder.followInProgress = false;
    }
}

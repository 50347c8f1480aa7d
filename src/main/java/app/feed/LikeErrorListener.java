package app.feed;

import app.model.User2;
import app.model.Video;
import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Reverts the follow toggle when the request fails.
 */
public final class LikeErrorListener implements Response.ErrorListener {
    public final FeedAdapter.VideoViewHolder holder;
    public final Video item;

    public LikeErrorListener(FeedAdapter.VideoViewHolder diffmHolder, Video diffmItem) {
        this.holder = diffmHolder;
        this.item = diffmItem;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
        FeedAdapter adapter = holder.adapter;
        // undo the optimistic follow state change
        User2 user = item.user;
        // Inverts whatever the current state is. The follower count is left untouched here.
        if (user.isFollowing) {
            user.isFollowing = false;
            adapter.followedIds.remove(item.userId);
        } else {
            user.isFollowing = true;
            adapter.followedIds.add(item.userId);
        }
        FeedAdapter.FollowCallback callback = adapter.followCallback;
        if (callback != null) {
            ((FollowingFeedFragment) callback).onFollowListChanged(adapter.followedIds);
        }
        // Clears the flag so the user can try again.
        holder.followInProgress = false;
        AppUtils.logVolleyError(volleyerror);
    }
}

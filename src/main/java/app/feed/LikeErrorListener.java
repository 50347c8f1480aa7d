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
        User2 user = item.author;
        // Inverts whatever the current state is. The follower count is left untouched here.
        if (user.following) {
            user.following = false;
            adapter.followedUserIds.remove("" + item.author.userId);
        } else {
            user.following = true;
            adapter.followedUserIds.add("" + item.author.userId);
        }
        FeedAdapter.ActionListener callback = adapter.listener;
        if (callback != null) {
            ((FollowingFeedFragment) callback).setFollowedUsers(adapter.followedUserIds);
        }
        // Clears the flag so the user can try again.
        holder.followInProgress = false;
        AppUtils.logVolleyError(volleyerror);
    }
}

package app.player.listener;

import app.model.User2;
import app.model.Video;
import app.util.AppUtils;
import app.util.FeedJsonParser;

// Flips the follow state of the video's author when the request failed
public final class LikeErrorListener implements com.android.volley.Response.ErrorListener {
    public final PlayerAdapter.VideoHolder holder;
    public final Video item;

    @java.lang.Override()
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        PlayerAdapter.VideoHolder holder = this.holder;
        Video item = this.item;
        User2 user = item.user;
        // The follower count is left as it is on this path.
        if (user.isFollowing) {
            user.isFollowing = false;
            holder.adapter.followedIds.remove(item.userId);
            holder.idleView.setVisibility(0);
            holder.activeView.setVisibility(8);
        } else {
            user.isFollowing = true;
            holder.adapter.followedIds.add(item.userId);
            holder.activeView.setVisibility(0);
            holder.idleView.setVisibility(8);
        }
        PlayerAdapter adapter = holder.adapter;
        // Saved after the flip so stored ids match the in-memory set.
        FeedJsonParser.saveFollowedIds(adapter.context, adapter.followedIds);
        AppUtils.handleError(error);
        // Cleared last so no second request starts while the state changes.
        holder.followRequestRunning = false;
    }

    public LikeErrorListener(PlayerAdapter.VideoHolder holder, Video item) {
        super();
        this.holder = holder;
        this.item = item;
    }
}

package app.player.listener;

import android.view.View;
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
        User2 user = item.author;
        // The follower count is left as it is on this path.
        if (user.following) {
            user.following = false;
            holder.adapter.followedUserIds.remove(item.location);
            holder.followButton.setVisibility(View.VISIBLE);
            holder.unfollowButton.setVisibility(View.GONE);
        } else {
            user.following = true;
            holder.adapter.followedUserIds.add(item.location);
            holder.unfollowButton.setVisibility(View.VISIBLE);
            holder.followButton.setVisibility(View.GONE);
        }
        PlayerAdapter adapter = holder.adapter;
        // Saved after the flip so stored ids match the in-memory set.
        FeedJsonParser.saveFollowedUsers(adapter.context, adapter.followedUserIds);
        AppUtils.logVolleyError(error);
        // Cleared last so no second request starts while the state changes.
        holder.followInFlight = false;
    }

    public LikeErrorListener(PlayerAdapter.VideoHolder holder, Video item) {
        super();
        this.holder = holder;
        this.item = item;
    }
}

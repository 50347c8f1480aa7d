package app.player.listener;

import android.view.View;
import app.model.User2;
import app.model.Video;
import app.util.AppUtils;

// Shows the author's unchanged follow state again when the request failed
public final class LikeErrorListener implements com.android.volley.Response.ErrorListener {
    public final PlayerAdapter.VideoHolder holder;
    public final Video item;

    @java.lang.Override()
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        PlayerAdapter.VideoHolder holder = this.holder;
        Video item = this.item;
        User2 user = item.author;
        // The follow state, the stored ids and the follower count are left as they are; only the
        // buttons that the click swapped show that state again.
        if (user.following) {
            holder.unfollowButton.setVisibility(View.VISIBLE);
            holder.followButton.setVisibility(View.GONE);
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
            holder.unfollowButton.setVisibility(View.GONE);
        }
        AppUtils.logVolleyError(error);
        // Cleared last, so a later tap can send the request again.
        holder.followInFlight = false;
    }

    public LikeErrorListener(PlayerAdapter.VideoHolder holder, Video item) {
        super();
        this.holder = holder;
        this.item = item;
    }
}

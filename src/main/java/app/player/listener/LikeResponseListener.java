/*
 * Volley success callback for a follow or unfollow request on a video's author. It flips the
 * author's following flag, updates the adapter's followedUserIds and the follow and unfollow
 * buttons, and adjusts the follower count. It then records the action, saves the followed set and
 * clears followInFlight.
 */
package app.player.listener;

import android.view.View;
import app.model.User2;
import app.model.Video;
import app.util.FeedJsonParser;
import app.util.JarvisUtils;

// Toggles the follow state of the video's author after the server answered
public final class LikeResponseListener implements com.android.volley.Response.Listener {
    public final PlayerAdapter.VideoHolder holder;
    public final Video item;

    @java.lang.Override()
    public final void onResponse(java.lang.Object response) {
        PlayerAdapter.VideoHolder holder = this.holder;
        Video item = this.item;
        // The body is only logged. Any successful response toggles the state, whatever it
        // contains.
        String body = (String) response;
        timber.log.Timber.tag("PlayerAdapter").d("onResponse: %s", body);
        User2 user = item.author;
        if (user.following) {
            user.following = false;
            // item.location is used as the key in followedUserIds and in the recorded event.
            holder.adapter.followedUserIds.remove(item.location);
            holder.followButton.setVisibility(View.VISIBLE);
            holder.unfollowButton.setVisibility(View.GONE);
            try {
                // The count is stored as a string. For example, "12" becomes "11". A value that is
                // not numeric is left unchanged.
                int count = Integer.parseInt(item.author.followerCount);
                item.author.followerCount = "" + (count - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JarvisUtils.getUserActions(holder.adapter.context).recordEvent(item.location);
        } else {
            user.following = true;
            holder.adapter.followedUserIds.add(item.location);
            holder.followButton.setVisibility(View.GONE);
            holder.unfollowButton.setVisibility(View.VISIBLE);
            try {
                int count = Integer.parseInt(item.author.followerCount);
                item.author.followerCount = "" + (count + 1);
            } catch (Exception e) {
                timber.log.Timber.tag("PlayerAdapter").d("onResponse: ");
            }
            timber.log.Timber.tag("PlayerAdapter").d("onResponse: hiding button");
            // Only the follow branch also hides the follow icon.
            holder.followIcon.setVisibility(View.GONE);
            JarvisUtils.getUserActions(holder.adapter.context).recordEvent(item.location);
        }
        PlayerAdapter adapter = holder.adapter;
        // The followed set is saved after either branch, so the stored copy matches the toggled
        // state.
        FeedJsonParser.saveFollowedUsers(adapter.context, adapter.followedUserIds);
        holder.followInFlight = false;
    }

    public LikeResponseListener(PlayerAdapter.VideoHolder holder, Video item) {
        super();
        this.holder = holder;
        this.item = item;
    }
}

/*
 * Click handler for a video's like toggle. A logged-out user is sent to LandingPage's login.
 * Otherwise the liked flag, the toggle, the count and its label change together, and likeVideo is
 * called only while holder.likeSent is unset.
 */
package app.player.listener;

import com.dorvovik.dorvovik.landing.LandingPage;

import app.model.Video;

// Likes or unlikes the video: flips the icon and the count and sends the like request
public final class VideoClickListener2 implements android.view.View.OnClickListener {
    public final PlayerAdapter.VideoHolder holder;
    public final Video item;

    @java.lang.Override()
    public final void onClick(android.view.View it) {
        PlayerAdapter.VideoHolder holder = this.holder;
        Video item = this.item;
        PlayerAdapter adapter = holder.adapter;
        // A logged-out user is sent to log in first, as with the follow icon.
        if (!adapter.loggedIn) {
            if (adapter.host != null) {
                ((LandingPage) adapter.host).requestLogin();
            }
            return;
        }
        // The local state flips on every click, whatever the server does. adjustLikeCount is given
        // the new state, so it can move the count in that direction.
        item.liked = !item.liked;
        holder.likeToggle.toggle();
        item.adjustLikeCount(item.liked);
        holder.likeCountView.setText(item.likeCount);
        // The server toggles the like on each request, so one is sent per click while none is
        // running.
        if (!holder.likeSent) {
            holder.likeVideo(item);
            // likeSent is set here and cleared nowhere in this listener. Until it is reset,
            // further clicks only change the local state.
            holder.likeSent = true;
        }
    }

    public VideoClickListener2(PlayerAdapter.VideoHolder holder, Video item) {
        super();
        this.holder = holder;
        this.item = item;
    }
}

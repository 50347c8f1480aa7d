/*
 * Click handler for one video row's follow button. For a logged-in user it hides follow, shows
 * unfollow and has the holder report the follow for this row's position. Otherwise it asks the
 * hosting LandingPage for a login.
 */
package app.player.listener;

import android.view.View;
import com.dorvovik.dorvovik.landing.LandingPage;

// Follows the video's author: swaps the follow button for the unfollow one and sends the request
public final class FollowClickListener implements android.view.View.OnClickListener {
    public final PlayerAdapter.VideoHolder holder;
    public final int position;

    @java.lang.Override()
    public final void onClick(android.view.View it) {
        PlayerAdapter.VideoHolder holder = this.holder;
        // With no login and no host, the click does nothing.
        PlayerAdapter adapter = holder.adapter;
        // A logged-out user is sent to log in first, as with the follow icon.
        if (adapter.loggedIn) {
            // The buttons change before any request result arrives, so the row shows following at
            // once.
            holder.followButton.setVisibility(View.GONE);
            holder.unfollowButton.setVisibility(View.VISIBLE);
            holder.trackFollow(position);
        } else if (adapter.host != null) {
            ((LandingPage) adapter.host).requestLogin();
        }
    }

    public FollowClickListener(PlayerAdapter.VideoHolder holder, int position) {
        super();
        this.holder = holder;
        this.position = position;
    }
}

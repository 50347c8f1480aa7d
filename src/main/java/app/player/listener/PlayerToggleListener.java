/*
 * Handles a tap on the follow button. A logged-in user's tap hides the button and calls
 * trackFollow with the holder's current position. Otherwise the landing page, if attached, asks
 * the user to log in.
 */
package app.player.listener;

import android.view.View;
import com.dorvovik.dorvovik.landing.LandingPage;

public final class PlayerToggleListener implements android.view.View.OnClickListener {
    public final PlayerAdapter.VideoHolder holder;

    @java.lang.Override()
    public final void onClick(android.view.View v) {
        PlayerAdapter.VideoHolder holder = this.holder;
        PlayerAdapter adapter = holder.adapter;
        if (adapter.loggedIn) {
            holder.followButton.setVisibility(View.GONE);
            // holder.position is read at tap time, unlike the position that RetryClickListener
            // fixes when it is built.
            holder.trackFollow(holder.position);
        } else {
            PlayerAdapter.PlayerHost host = adapter.host;
            if (host != null) {
                ((LandingPage) host).requestLogin();
            }
        }
    }

    public PlayerToggleListener(PlayerAdapter.VideoHolder holder) {
        super();
        this.holder = holder;
    }
}

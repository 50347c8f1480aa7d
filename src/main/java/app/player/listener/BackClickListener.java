package app.player.listener;

import com.dorvovik.dorvovik.landing.LandingPage;

// When the back button is clicked, forwards to the landing page's onBackPressed()
public final class BackClickListener implements android.view.View.OnClickListener {
    public final PlayerAdapter.VideoHolder holder;

    @java.lang.Override()
    public final void onClick(android.view.View it) {
        PlayerAdapter.PlayerHost host = holder.adapter.host;
        // With no host attached, the click is ignored.
        if (host != null) {
            ((LandingPage) host).onBackPressed();
        }
    }

    public BackClickListener(PlayerAdapter.VideoHolder holder) {
        super();
        this.holder = holder;
    }
}

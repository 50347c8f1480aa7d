package app.player.listener;

import app.model.Video;

import com.dorvovik.dorvovik.landing.LandingPage;

// When the options of a video are clicked, the landing page shows them if interaction is enabled
public final class ItemClickListener implements android.view.View.OnClickListener {
    /**
     * The holder supplies the adapter, which holds the host and the login state.
     */
    public final PlayerAdapter.VideoHolder holder;
    public final Video item;

    @java.lang.Override()
    public final void onClick(android.view.View it) {
        PlayerAdapter.VideoHolder holder = this.holder;
        Video item = this.item;
        PlayerAdapter adapter = holder.adapter;
        PlayerAdapter.PlayerHost host = adapter.host;
        // With no host attached, the tap is ignored.
        if (host != null) {
            // Only logged-in users get the options menu. Others are asked to log in first.
            if (adapter.loggedIn) {
                ((LandingPage) host).showVideoOptions(item);
            } else {
                ((LandingPage) host).requestLogin();
            }
        }
    }

    public ItemClickListener(PlayerAdapter.VideoHolder holder, Video item) {
        super();
        this.holder = holder;
        this.item = item;
    }
}

package app.player.listener;

import com.dorvovik.dorvovik.landing.LandingPage;

// Moves the landing page to the given position; -1 means no target
public final class PageClickListener implements android.view.View.OnClickListener {
    /**
     * Target adapter position, fixed at construction.
     */
    public final PlayerAdapter.VideoHolder holder;
    public final int position;

    @java.lang.Override()
    public final void onClick(android.view.View v) {
        PlayerAdapter.VideoHolder holder = this.holder;
        int position = this.position;
        PlayerAdapter.PlayerHost host = holder.adapter.host;
        // Nothing happens when no host is attached.
        if (host != null && position != -1) {
            LandingPage page = (LandingPage) host;
            // The index is written before the scroll call so that the scroll uses the new
            // position. For example, position 3 sets currentIndex to 3 and then scrolls.
            page.currentIndex = position;
            page.scrollToCurrentPosition();
        }
    }

    public PageClickListener(PlayerAdapter.VideoHolder holder, int position) {
        super();
        this.holder = holder;
        this.position = position;
    }
}

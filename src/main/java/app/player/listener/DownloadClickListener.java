/*
 * Handles the download button. It checks that the video has a source url, pauses the landing
 * page's player, records a named user action, sets the page's share fields, starts the timeline
 * share and then the download permission check for the item. With no url it only shows a toast.
 * With no host it does nothing.
 */
package app.player.listener;

import app.util.AppUtils;
import app.util.JarvisUtils;
import app.model.Video;
import com.google.android.exoplayer2.Player;

import com.dorvovik.dorvovik.landing.LandingPage;

// Pauses the player and downloads the video once its download url is known
public final class DownloadClickListener implements android.view.View.OnClickListener {
    public final PlayerAdapter.VideoHolder holder;
    public final Video item;

    @java.lang.Override()
    public final void onClick(android.view.View v) {
        PlayerAdapter.VideoHolder holder = this.holder;
        Video item = this.item;
        String url = item.source;
        // Both null and empty urls count as not ready.
        if (url != null && !url.isEmpty()) {
            PlayerAdapter.PlayerHost host = holder.adapter.host;
            if (host != null) {
                LandingPage page = (LandingPage) host;
                Player player = page.player;
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                // A failure while recording the event is only printed, so the share and download
                // steps still run.
                try {
                    JarvisUtils.getUserActions(page).recordNamedEvent(item.id, "Shared_on_whatsapp");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These share fields are set on the page before shareOnTimeline and
                // checkDownloadPermission are called with the item.
                page.shareTarget = 5439;
                page.packageName = "none";
                page.shareOnTimeline("whatsapp_share", item);
                page.checkDownloadPermission(item);
            }
        } else {
            AppUtils.showShortToast(holder.adapter.context, "Downloading is not ready yet.");
        }
    }

    public DownloadClickListener(PlayerAdapter.VideoHolder holder, Video item) {
        super();
        this.holder = holder;
        this.item = item;
    }
}

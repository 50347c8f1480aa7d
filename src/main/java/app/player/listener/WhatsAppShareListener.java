/*
 * Handles the WhatsApp share button on a video. With a host attached, it logs the share, pauses
 * the player, records a named action, sets the page's share target and package, bumps the share
 * count of the page's current item, then starts the timeline share and the download permission
 * check.
 */
package app.player.listener;

import app.model.Video;
import app.analytics.WebEngageEvents;
import app.util.JarvisUtils;
import com.google.android.exoplayer2.Player;

import com.dorvovik.dorvovik.landing.LandingPage;

// Pauses the player, raises the share count of the current video and shares the video to WhatsApp
public final class WhatsAppShareListener implements android.view.View.OnClickListener {
    public final PlayerAdapter.VideoHolder holder;
    public final Video item;

    @java.lang.Override()
    public final void onClick(android.view.View it) {
        PlayerAdapter.VideoHolder holder = this.holder;
        Video item = this.item;
        // With no host, nothing is logged or shared.
        if (holder.adapter.host != null) {
            new WebEngageEvents().logSharedVideo(item);
            LandingPage page = (LandingPage) holder.adapter.host;
            Player player = page.player;
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            // A failure while recording is only printed, so the share still runs.
            try {
                JarvisUtils.getUserActions(page).recordNamedEvent(item.id, "Shared_on_whatsapp");
            } catch (Exception e) {
                e.printStackTrace();
            }
            page.shareTarget = 5431;
            page.packageName = "com.whatsapp";
            try {
                // 102 is the view type of a video item
                if (page.adapter.activeHolder != null && page.items.get(page.currentIndex).getPosition() == 102) {
                    // The count is bumped on the item at currentIndex, which is not necessarily
                    // the captured item.
                    Video current = (Video) page.items.get(page.currentIndex);
                    // The share count is a string. For example, "7" becomes "8". A value that is
                    // not numeric throws into the outer catch, so the share steps still run.
                    String count = current.shareCount = "" + (Integer.parseInt(current.shareCount) + 1);
                    PlayerAdapter.VideoHolder currentHolder = page.adapter.activeHolder;
                    // A failure while updating the active holder's count view is caught on its
                    // own, after the stored count has already changed.
                    try {
                        currentHolder.shareCountView.setText(count);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            page.shareOnTimeline("whatsapp_share", item);
            page.checkDownloadPermission(item);
        }
    }

    public WhatsAppShareListener(PlayerAdapter.VideoHolder holder, Video item) {
        super();
        this.holder = holder;
        this.item = item;
    }
}

/*
 * Opens the share bottom sheet for a video. It first records the video on the adapter, then logs a
 * share event and shows the sheet, with the adapter as the sheet's listener.
 */
package app.player.listener;

import androidx.appcompat.app.AppCompatActivity;

import app.feed.ShareBottomSheet;
import app.model.Video;
import app.analytics.WebEngageEvents;

// When the share button is clicked, shows the share bottom sheet
public final class ShareClickListener implements android.view.View.OnClickListener {
    public final PlayerAdapter.VideoHolder holder;
    public final Video item;

    @java.lang.Override()
    public final void onClick(android.view.View it) {
        PlayerAdapter.VideoHolder holder = this.holder;
        Video item = this.item;
        PlayerAdapter adapter = holder.adapter;
        // The video is stored even when there is no activity and no sheet is shown.
        adapter.video = item;
        // The sheet needs an activity, which is cast to AppCompatActivity for its fragment
        // manager.
        if (adapter.activity != null) {
            new WebEngageEvents().logSharedVideo(item);
            ShareBottomSheet sheet = new ShareBottomSheet();
            timber.log.Timber.tag("PlayerAdapter").i("isMyProfile3 hideLink = %s", holder.adapter.hideLink);
            PlayerAdapter owner = holder.adapter;
            // hideLink is only ever set to true. Otherwise the sheet keeps its own default.
            if (owner.hideLink) {
                sheet.hideLink = true;
            }
            sheet.listener = owner;
            sheet.show(((AppCompatActivity) owner.activity).getSupportFragmentManager(), "share_frag");
        }
    }

    public ShareClickListener(PlayerAdapter.VideoHolder holder, Video item) {
        super();
        this.holder = holder;
        this.item = item;
    }
}

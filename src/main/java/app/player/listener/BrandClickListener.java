/*
 * Opens the brand page for the brand linked to a video and logs a brand partnership click with the
 * source "video". The brand id is read from the video's avatarUrl field, and a null value makes
 * the tap do nothing.
 */
package app.player.listener;

import android.content.Intent;

import app.model.Video;

import com.dorvovik.dorvovik.bolo_new.ui.brand_partnership.BrandPage;
import app.analytics.WebEngageEvents;

// When the brand of a video is tapped, opens the brand page
public final class BrandClickListener implements android.view.View.OnClickListener {
    public final PlayerAdapter.VideoHolder holder;
    public final Video item;

    @java.lang.Override()
    public final void onClick(android.view.View it) {
        PlayerAdapter.VideoHolder holder = this.holder;
        Video item = this.item;
        String brandId = item.avatarUrl;
        if (brandId != null) {
            // The id is parsed as a long for the event before the page is started, so a value that
            // is not numeric throws and no page opens.
            new WebEngageEvents().logBrandPartnerEvent("clicked", Long.parseLong(brandId), "video");
            // The brand id is passed on as the raw string rather than the parsed long.
            holder.adapter.context.startActivity(new Intent(holder.adapter.context, BrandPage.class).putExtra("brand_id", item.avatarUrl)
                    .putExtra("landing_source", "video"));
        }
    }

    public BrandClickListener(PlayerAdapter.VideoHolder holder, Video item) {
        super();
        this.holder = holder;
        this.item = item;
    }
}

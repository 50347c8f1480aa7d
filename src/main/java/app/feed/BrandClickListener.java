/*
 * Opens the brand partnership page for a video's brand, logging an analytics event first. The
 * brand id is read from the video's avatarUrl field, and nothing happens when that field is null.
 */
package app.feed;

import android.content.Intent;
import android.view.View;

import app.model.Video;
import app.analytics.WebEngageEvents;

import com.dorvovik.dorvovik.bolo_new.ui.brand_partnership.BrandPage;

public final class BrandClickListener implements View.OnClickListener {
    public final FeedAdapter.VideoViewHolder holder;
    public final Video item;

    public BrandClickListener(FeedAdapter.VideoViewHolder diffmHolder, Video diffmItem) {
        this.holder = diffmHolder;
        this.item = diffmItem;
    }

    @Override
    public final void onClick(View view) {
        FeedAdapter adapter = holder.adapter;
        String brandId = item.avatarUrl;
        if (brandId != null) {
            // The id is parsed to a long only for the analytics event; the page intent below
            // receives the unparsed string.
            new WebEngageEvents().logBrandPartnerEvent("clicked", Long.parseLong(brandId), "video");
            // The adapter's context starts the activity, and landing_source matches the analytics
            // source so both record the video as the origin.
            adapter.context.startActivity(new Intent(adapter.context, BrandPage.class).putExtra("brand_id", item.avatarUrl)
                    .putExtra("landing_source", "video"));
        }
    }
}

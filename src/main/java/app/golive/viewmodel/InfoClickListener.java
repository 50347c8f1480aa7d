/*
 * Click handler for a live grid cell's report icon that opens a BanUserDialog about the event's
 * creator, with "Live Sessions" as the source label. It builds a display label from the creator's
 * name or username plus the badge markup from LiveAdapter.getBadgeTag, the same helper the cell
 * uses.
 */
package app.golive.viewmodel;

import android.view.View;

import app.live.gifts.response.CreatorResponse;
import app.live.gifts.response.GetLiveEventResponse;
import app.report.BanUserDialog;
import app.util.helpers.AppHelpers;

public final class InfoClickListener implements View.OnClickListener {
    public final LiveAdapter.LiveViewHolder viewHolder;
    public final GetLiveEventResponse event;

    public InfoClickListener(LiveAdapter.LiveViewHolder liveViewHolder, GetLiveEventResponse getLiveEventResponse) {
        this.viewHolder = liveViewHolder;
        this.event = getLiveEventResponse;
    }

    @Override
    public final void onClick(View view) {
        LiveAdapter.LiveViewHolder liveViewHolder = this.viewHolder;
        GetLiveEventResponse getLiveEventResponse = this.event;
        // The label stays empty when there is no creator or when both name and username are null;
        // name falls back to username only when name is null, not when it is empty.
        String str = "";
        CreatorResponse creatorResponse = getLiveEventResponse.creator;
        if (creatorResponse != null) {
            String str2 = creatorResponse.name;
            if (str2 == null) {
                str2 = creatorResponse.username;
            }
            if (str2 != null) {
                str = str2;
            }
            // The badge is appended only to a non-empty label, so an unnamed creator is reported
            // with an empty label rather than a lone badge tag.
            if (!str.isEmpty()) {
                String badgeTag = LiveAdapter.getBadgeTag(liveViewHolder.adapter, getLiveEventResponse);
                if (badgeTag != null) {
                    str = AppHelpers.concatTwo(str, badgeTag);
                }
            }
        }
        // The dialog opens only when there is a creator whose id can be reported.
        if (creatorResponse != null) {
            new BanUserDialog(liveViewHolder.adapter.context, creatorResponse.id.toString(), str, "Live Sessions").show();
        }
    }
}

/*
 * Whole-cell click handler that hands its live event to the adapter's OnItemClickListener; it
 * keeps the holder and event captured at bind time, so each rebind installs a fresh one.
 */
package app.golive.viewmodel;

import android.view.View;

import app.live.gifts.response.GetLiveEventResponse;

public final class ItemClickListener implements View.OnClickListener {
    public final LiveAdapter.LiveViewHolder viewHolder;
    public final GetLiveEventResponse event;

    public ItemClickListener(LiveAdapter.LiveViewHolder liveViewHolder, GetLiveEventResponse getLiveEventResponse) {
        this.viewHolder = liveViewHolder;
        this.event = getLiveEventResponse;
    }

    @Override
    public final void onClick(View view) {
        this.viewHolder.adapter.listener.onItemClick(this.event);
    }
}

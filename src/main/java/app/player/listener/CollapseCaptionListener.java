/*
 * A callback that, when fired, has the row's holder show the collapsed form of the item's caption.
 */
package app.player.listener;

import app.util.Callback2;

import app.model.Video;

// Cuts the expanded caption back to its first 80 characters with a "... More" link
public final class CollapseCaptionListener implements Callback2 {
    public final PlayerAdapter.VideoHolder holder;
    public final Video item;

    @java.lang.Override()
    public void onCallback() {
        // Passes the full caption every time, so the cutting is done by the holder.
        holder.showCollapsedCaption(item.caption);
    }

    public CollapseCaptionListener(PlayerAdapter.VideoHolder holder, Video item) {
        super();
        this.holder = holder;
        this.item = item;
    }
}

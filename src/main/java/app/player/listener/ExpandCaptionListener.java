/*
 * Callback that expands a video's caption from the Video item. It removes anchor markup, appends a
 * clickable " Hide" wired to CollapseCaptionListener, and then links mentions from the raw
 * caption.
 */
package app.player.listener;

import app.util.AppUtils;
import app.util.Callback2;

import app.model.Video;

// Shows the full caption with a " Hide" link that collapses it again
public final class ExpandCaptionListener implements Callback2 {
    public final PlayerAdapter.VideoHolder holder;
    public final Video item;

    @java.lang.Override()
    public void onCallback() {
        PlayerAdapter.VideoHolder holder = this.holder;
        Video item = this.item;
        // Strips each anchor down to its inner text, so "<a href=x>#fun</a>" shows as "#fun".
        holder.captionView.setText(item.caption.replaceAll("<a[^>]*>(.*?)</a>", "$1") + " Hide");
        AppUtils.linkifyText(holder.captionView, " Hide", new CollapseCaptionListener(holder, item), holder.adapter.context);
        holder.linkMentions(item.caption);
    }

    public ExpandCaptionListener(PlayerAdapter.VideoHolder holder, Video item) {
        super();
        this.holder = holder;
        this.item = item;
    }
}

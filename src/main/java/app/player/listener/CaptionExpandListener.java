/*
 * Callback that expands a video caption in place. It shows the text with anchor markup removed,
 * adds a clickable " Hide" that collapses back to the same caption, and links the mentions.
 */
package app.player.listener;

import app.util.AppUtils;
import app.util.Callback2;

// Shows the full caption with a " Hide" link that collapses it again
public final class CaptionExpandListener implements Callback2 {
    public final PlayerAdapter.VideoHolder holder;
    public final java.lang.String caption;

    @java.lang.Override()
    public void onCallback() {
        PlayerAdapter.VideoHolder holder = this.holder;
        String caption = this.caption;
        // Keeps only the inner text of each anchor. For example, "<a href=x>@bob</a> hi" becomes
        // "@bob hi".
        String text = caption.replaceAll("<a[^>]*>(.*?)</a>", "$1");
        holder.captionView.setText(text + " Hide");
        // The mentions are linked from the raw caption, which still holds the anchors, not from
        // the stripped text.
        holder.linkMentions(caption);
        AppUtils.linkifyText(holder.captionView, " Hide", () -> holder.showCollapsedCaption(caption), holder.adapter.context);
    }

    public CaptionExpandListener(PlayerAdapter.VideoHolder holder, java.lang.String caption) {
        super();
        this.holder = holder;
        this.caption = caption;
    }
}

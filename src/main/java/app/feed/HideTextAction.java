/*
 * Callback that expands a video row's topic title. It shows the full text with anchor tags
 * removed, followed by a clickable " Hide" link that calls showTruncatedText with the original
 * text.
 */
package app.feed;

import app.util.AppUtils;
import app.util.Callback2;

public final class HideTextAction implements Callback2 {
    public final FeedAdapter.VideoViewHolder holder;
    public final String text;

    public HideTextAction(final FeedAdapter.VideoViewHolder holder, final String text) {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public void onCallback() {
        FeedAdapter.VideoViewHolder holder = this.holder;
        String originalText = this.text;
        // strip anchor tags, keeping their inner text
        String text = originalText.replaceAll("<a[^>]*>(.*?)</a>", "$1");
        // For example, "<a href='u'>#fun</a> day" is set as "#fun day Hide".
        holder.topicTitle.setText(text + " Hide");
        // linkifyText receives the original text with its anchors, not the stripped copy.
        holder.linkifyText(originalText);
        AppUtils.linkifyText(holder.topicTitle, " Hide", () -> holder.showTruncatedText(originalText), holder.adapter.context);
    }

}

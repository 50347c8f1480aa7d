package app.feed;

import app.model.Video;
import app.util.AppUtils;
import app.util.Callback2;

// Shows the full caption followed by a " Hide" link that collapses it again.
public final class ExpandableTextBinder implements Callback2 {
    public final FeedAdapter.VideoViewHolder holder;
    public final Video item;

    public ExpandableTextBinder(FeedAdapter.VideoViewHolder holder, Video item) {
        this.holder = holder;
        this.item = item;
    }

    /**
     * Replaces the truncated caption with the full one and turns the trailing " Hide" into a link.
     */
    @Override// app.util.Callback2
    public final void onCallback() {
        FeedAdapter.VideoViewHolder videoViewHolder = this.holder;
        Video item = this.item;
        // Full caption with anchor tags stripped, plus the " Hide" label.
        videoViewHolder.topicTitle.setText(item.caption.replaceAll("<a[^>]*>(.*?)</a>", "$1") + " Hide");
        // Clicking " Hide" runs ShareTextCallback, which truncates the caption again.
        AppUtils.linkifyText(videoViewHolder.topicTitle, " Hide", new ShareTextCallback(videoViewHolder, item), videoViewHolder.adapter.context);
        videoViewHolder.linkifyText(item.caption);
    }
}

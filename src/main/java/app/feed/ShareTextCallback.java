/*
 * When run, shows the caption in its truncated form through the holder; ExpandableTextBinder
 * passes it as the action behind the " Hide" link.
 */
package app.feed;

import app.model.Video;
import app.util.Callback2;

import java.util.Objects;

public final class ShareTextCallback implements Callback2 {
    public final FeedAdapter.VideoViewHolder holder;
    public final Video item;

    public ShareTextCallback(FeedAdapter.VideoViewHolder videoViewHolder, Video video) {
        this.holder = videoViewHolder;
        this.item = video;
    }

    @Override// app.util.Callback2
    public final void onCallback() {
        FeedAdapter.VideoViewHolder videoViewHolder = this.holder;
        Video item = this.item;
        Objects.requireNonNull(videoViewHolder);
        videoViewHolder.showTruncatedText(item.caption);
    }
}

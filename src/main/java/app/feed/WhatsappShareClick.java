/*
 * Starts a WhatsApp share of a video once its source is set. The adapter's listener, cast to
 * FollowingFeedFragment, gets platformCode 5439 and packageName "none". It then records the share
 * through shareOnTimeline and runs checkPermissionAndDownload.
 */
package app.feed;

import android.view.View;

import app.model.Video;
import app.util.AppUtils;

import java.util.Objects;

public final class WhatsappShareClick implements View.OnClickListener {
    public final FeedAdapter.VideoViewHolder holder;
    public final Video item;

    public WhatsappShareClick(FeedAdapter.VideoViewHolder videoViewHolder, Video video) {
        this.holder = videoViewHolder;
        this.item = video;
    }

    @Override// android.view.View.OnClickListener
    public final void onClick(View view) {
        FeedAdapter.VideoViewHolder videoViewHolder = this.holder;
        Video item = this.item;
        Objects.requireNonNull(videoViewHolder);
        // A null or empty source shows the "not ready" toast instead; a null listener ends the tap
        // with no toast.
        if (item.source != null && !item.source.isEmpty()) {
            FeedAdapter.ActionListener shareListener = videoViewHolder.adapter.listener;
            if (shareListener != null) {
                // The cast requires the adapter's listener to be a FollowingFeedFragment; any
                // other type throws ClassCastException.
                FollowingFeedFragment followingFeedFragment2 = (FollowingFeedFragment) shareListener;
                followingFeedFragment2.platformCode = 5439;
                followingFeedFragment2.packageName = "none";
                followingFeedFragment2.shareOnTimeline("whatsapp_share", item);
                followingFeedFragment2.checkPermissionAndDownload(item);
                return;
            }
            return;
        }
        AppUtils.showLongToast(videoViewHolder.adapter.context, "Downloading is not ready yet.");
    }
}

/*
 * Flips a video's liked flag on each tap, toggles the like view, and moves the count through
 * adjustLikeCount with the new state before showing it. sendLike runs at most once per holder,
 * because likeSent stays true after the first call.
 */
package app.feed;

import android.view.View;

import app.model.Video;

import timber.log.Timber;

import java.util.Objects;

// Listener for the like button.
// Toggles the liked state, adjusts the displayed count, then reports the like once.
public final class LikeClickListener implements View.OnClickListener {
    public final FeedAdapter.VideoViewHolder holder;
    public final Video item;

    public LikeClickListener(FeedAdapter.VideoViewHolder videoViewHolder, Video video) {
        this.holder = videoViewHolder;
        this.item = video;
    }

    @Override// android.view.View.OnClickListener
    public final void onClick(View view) {
        FeedAdapter.VideoViewHolder videoViewHolder = this.holder;
        Video item = this.item;
        Objects.requireNonNull(videoViewHolder);
        // The two branches differ only in the new liked value passed to adjustLikeCount; sendLike
        // sees the item after the flip.
        if (item.liked) {
            item.liked = false;
            videoViewHolder.likeToggle.toggle();
            item.adjustLikeCount(false);
            Timber.tag("Test_Player").i("likes count 2 = %s", item.likeCount);
            videoViewHolder.likeCountText.setText(item.likeCount);
            // A later tap, such as an unlike after a like, changes only the local state, with no
            // further sendLike call from this holder.
            if (!videoViewHolder.likeSent) {
                videoViewHolder.sendLike(item);
                videoViewHolder.likeSent = true;
            }
        } else {
            item.liked = true;
            videoViewHolder.likeToggle.toggle();
            item.adjustLikeCount(true);
            Timber.tag("Test_Player").i("likes count 3 = %s", item.likeCount);
            videoViewHolder.likeCountText.setText(item.likeCount);
            if (!videoViewHolder.likeSent) {
                videoViewHolder.sendLike(item);
                videoViewHolder.likeSent = true;
            }
        }
    }
}

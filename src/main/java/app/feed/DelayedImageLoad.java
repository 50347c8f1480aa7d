/*
 * Runnable that defers a profile-picture load: when run, it calls the holder's loadProfileImage
 * with the captured view, false as the flag and the captured URL.
 */
package app.feed;

import android.widget.ImageView;

public final class DelayedImageLoad implements Runnable {
    public final FeedAdapter.VideoViewHolder holder;
    public final ImageView imageView;
    public final String url;

    public DelayedImageLoad(FeedAdapter.VideoViewHolder holder, ImageView imageView, String url) {
        this.holder = holder;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public final void run() {
        FeedAdapter.VideoViewHolder loader = this.holder;
        ImageView imV = this.imageView;
        String url = this.url;
        loader.loadProfileImage(imV, false, url);
    }
}

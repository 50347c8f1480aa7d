/*
 * Deferred retry that reloads a thumbnail through its view holder at full size.
 */
package app.category;

import android.widget.ImageView;

public final class ThumbnailRetryRunnable implements Runnable {
    public final ImageView imageView;
    public final VideoByteAdapter.VideoViewHolder owner;
    public final String url;

    public ThumbnailRetryRunnable(VideoByteAdapter.VideoViewHolder videoViewHolder, ImageView imageView2, String str) {
        this.owner = videoViewHolder;
        this.imageView = imageView2;
        this.url = str;
    }

    @Override
    public final void run() {
        // Passing false loads the URL unchanged with no failure listener, so each failed small
        // load leads to at most one retry.
        this.owner.loadThumbnail(this.imageView, false, this.url);
    }
}

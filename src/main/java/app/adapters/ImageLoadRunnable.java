/*
 * Deferred thumbnail load. When run, it calls loadThumbnail on the ThumbnailViewHolder reached
 * through the captured request listener, passing the captured ImageView, false and the captured
 * URL. All of these are fixed at construction, so the call can be scheduled to run later
 * unchanged.
 */
package app.adapters;

import android.widget.ImageView;

public final class ImageLoadRunnable implements Runnable {
    public final VideoThumbnailAdapter.ThumbnailViewHolder.ThumbnailRequestListener listener;
    public final ImageView $imageView;
    public final String $url;

    public ImageLoadRunnable(VideoThumbnailAdapter.ThumbnailViewHolder.ThumbnailRequestListener requestListener, ImageView imageView, String str) {
        this.listener = requestListener;
        this.$imageView = imageView;
        this.$url = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        VideoThumbnailAdapter.ThumbnailViewHolder.ThumbnailRequestListener listener = this.listener;
        ImageView imageView = this.$imageView;
        String url = this.$url;
        listener.holder.loadThumbnail(imageView, false, url);
    }
}

/*
 * Deferred grid thumbnail load. When run, it calls loadThumbnail on the holder reached through the
 * request listener's this$1 field, passing the captured ImageView, false and the captured URL. All
 * of these are fixed at construction, so the call can run later unchanged.
 */
package app.adapters;

import android.widget.ImageView;

public final class ThumbnailLoadRunnable implements Runnable {
    public final ProfileVideoGridAdapter.VideoViewHolderOwner.GridThumbnailRequestListener listener;
    public final ImageView $imageView;
    public final String $url;

    public ThumbnailLoadRunnable(ProfileVideoGridAdapter.VideoViewHolderOwner.GridThumbnailRequestListener requestListener, ImageView imageView, String str) {
        this.listener = requestListener;
        this.$imageView = imageView;
        this.$url = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ProfileVideoGridAdapter.VideoViewHolderOwner.GridThumbnailRequestListener listener = this.listener;
        ImageView imageView = this.$imageView;
        String url = this.$url;
        listener.this$1.loadThumbnail(imageView, false, url);
    }
}

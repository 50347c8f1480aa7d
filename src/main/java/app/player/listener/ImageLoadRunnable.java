/*
 * Runnable that defers an avatar load. The view and url captured at construction are handed to the
 * loader's holder through loadAvatar, with false as its flag, whenever run() is called.
 */
package app.player.listener;

import android.widget.ImageView;

// Loads the given image url into the view through the holder of the loader
public final class ImageLoadRunnable implements java.lang.Runnable {
    public final PlayerAdapter.VideoHolder.ImageLoader loader;
    public final ImageView imageView;
    public final java.lang.String url;

    @java.lang.Override()
    public final void run() {
        PlayerAdapter.VideoHolder.ImageLoader loader = this.loader;
        ImageView imageView = this.imageView;
        String url = this.url;
        loader.holder.loadAvatar(imageView, false, url);
    }

    public ImageLoadRunnable(PlayerAdapter.VideoHolder.ImageLoader loader, ImageView imageView, java.lang.String url) {
        super();
        this.loader = loader;
        this.imageView = imageView;
        this.url = url;
    }
}

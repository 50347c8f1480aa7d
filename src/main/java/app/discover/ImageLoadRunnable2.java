package app.discover;

import android.widget.ImageView;

/**
 * Defers an image load so it can be posted and run later. It calls the view holder's loadImage
 * with the stored image view and URL, and passes false as the second argument.
 */
public final class ImageLoadRunnable2
implements Runnable {
    public final VideoByteAdapter.VideoByteViewHolder holder;
    public final ImageView imageView;
    public final String url;

    @Override
    public final void run() {
        this.holder.loadImage(this.imageView, false, this.url);
    }

    public ImageLoadRunnable2(VideoByteAdapter.VideoByteViewHolder imageLoadListener, ImageView imageView, String string2) {
        this.holder = imageLoadListener;
        this.imageView = imageView;
        this.url = string2;
    }
}

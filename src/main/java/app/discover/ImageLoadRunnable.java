/*
 * Captures a view holder, an image view and a URL so that the holder's loadImage, with false as
 * its second argument, can run later as a Runnable.
 */
package app.discover;

import android.widget.ImageView;

public final class ImageLoadRunnable implements Runnable {
    public final ParticipantsAdapter.ParticipantViewHolder holder;
    public final ImageView imageView;
    public final String url;

    public ImageLoadRunnable(ParticipantsAdapter.ParticipantViewHolder holder, ImageView imageView2, String str) {
        this.holder = holder;
        this.imageView = imageView2;
        this.url = str;
    }

    @Override
    public void run() {
        this.holder.loadImage(this.imageView, false, this.url);
    }
}

/*
 * Deferred profile-image load for a user-list row. run() asks the holder's outer adapter to load
 * the url into the captured image view with the resize flag false, so the load can be posted to
 * run later.
 */
package app.adapters;

import android.widget.ImageView;

public final class ImageLoadRunnable2 implements Runnable {
    public final UserListAdapter.ImageHolder holder;
    public final ImageView imageView;
    public final String url;

    @Override
    public final void run() {
        this.holder.outer.loadProfileImage(this.imageView, false, this.url);
    }

    public ImageLoadRunnable2(UserListAdapter.ImageHolder holder, ImageView imageView, String url) {
        super();
        this.holder = holder;
        this.imageView = imageView;
        this.url = url;
    }
}

/*
 * Runnable that logs a Glide load failure and then loads the same URL again as a drawable into the
 * discover page's profile picture view.
 */
package app.discover;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.dorvovik.dorvovik.discover.DiscoverPage;

public final class ImageErrorRunnable implements Runnable {
    public final DiscoverPage holder;
    public final GlideException exception;
    public final String url;

    @Override
    public final void run() {
        DiscoverPage holder = this.holder;
        Exception exception = this.exception;
        String url = this.url;
        timber.log.Timber.tag("DiscoverActi").e("loadImage %s", exception.toString());
        // Glide is bound to the page, so this load follows that activity's lifecycle.
        Glide.with(holder).asDrawable().load(url).into(holder.profilePic);
    }

    public ImageErrorRunnable(DiscoverPage listener, GlideException glideException, String str) {
        this.holder = listener;
        this.exception = glideException;
        this.url = str;
    }
}

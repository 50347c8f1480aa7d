/*
 * Runs after a failed Glide image load: it logs the error and retries the same URL into the page's
 * user picture view.
 */
package app.feed;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import timber.log.Timber;

public final class ImageLoadFailureRunnable implements Runnable {
    public final TrendingFollowingPage page;
    public final com.bumptech.glide.load.engine.GlideException error;
    public final String url;

    public ImageLoadFailureRunnable(TrendingFollowingPage page, com.bumptech.glide.load.engine.GlideException error, String url) {
        this.page = page;
        this.error = error;
        this.url = url;
    }

    @Override
    public final void run() {
        TrendingFollowingPage page = this.page;
        com.bumptech.glide.load.engine.GlideException error = this.error;
        String url = this.url;

        Timber.tag("TrendingLiveTest").e("loadImage %s", error.toString());
        // Glide refuses to start a load for a destroyed activity, so the retry is skipped once the
        // page is finishing or destroyed.
        if (!page.isDestroyed() && !page.isFinishing())
            com.bumptech.glide.Glide.with(page).asDrawable().load(url).into(page.vbUserPic);
    }
}

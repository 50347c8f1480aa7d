/*
 * Handles the add-video button on the discover page. A logged-out user is sent to login. Otherwise
 * the cached allow-create-live flag decides: when it is false the upload screen opens, and when it
 * is true the bottom bar is toggled instead.
 */
package app.discover;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.discover.DiscoverPage;
import com.dorvovik.dorvovik.upload_video.UploadVideoPage;

import app.cache.Cache;

import timber.log.Timber;

public final class AddVideoClickListener
implements View.OnClickListener {
    public final DiscoverPage page;

    @Override
    public final void onClick(View view) {
        if (!this.page.loggedIn) {
            this.page.redirectToLogin();
            return;
        }
        Timber.tag("DiscoverActi").d("onClick: rl_add_video");
        // The flag is read from the cache on each click, so a changed permission takes effect
        // without rebuilding the listener.
        if (!Cache.Companion.getAllowCreateLive(this.page)) {
            this.page.startActivity(new Intent(this.page, UploadVideoPage.class));
            return;
        }
        this.page.toggleBottomBar();
    }

    public AddVideoClickListener(DiscoverPage discoverPage) {
        this.page = discoverPage;
    }
}

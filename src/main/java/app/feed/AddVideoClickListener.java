/*
 * Routes a tap on the add button by login state and a cached live permission. Guests get
 * pendingTab "0" and go to openLogin. Logged-in users either toggle the page's add menu or launch
 * UploadVideoPage directly.
 */
package app.feed;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;
import com.dorvovik.dorvovik.upload_video.UploadVideoPage;

import app.cache.Cache;
import timber.log.Timber;

// Listener for the add button.
// Logged-in users go live when allowed, otherwise open the upload page;
// guests are sent to login.
public final class AddVideoClickListener implements View.OnClickListener {
    public final TrendingFollowingPage page;

    public AddVideoClickListener(TrendingFollowingPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.isLoggedIn) {
            Timber.tag("TrendingLiveTest").d("onClick: rl_add_video");
            Cache.Companion companion = Cache.Companion;
            // Cache.Companion.getAllowCreateLive reads the permission with the page as context;
            // when it is false the menu is skipped and the upload page opens at once.
            if (companion.getAllowCreateLive(page)) {
                page.toggleAddMenu(true);
            } else {
                Intent aboutPageIntent = new Intent(page, UploadVideoPage.class);
                page.startActivity(aboutPageIntent);
            }
        } else {
            // pendingTab is stored before openLogin, so the value is already set when login
            // starts.
            page.pendingTab = "0";
            page.openLogin();
        }
    }
}

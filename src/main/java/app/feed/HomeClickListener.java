/*
 * Click handler that calls openPurchase on the TrendingFollowingPage with the argument "Home".
 */
package app.feed;

import android.view.View;

import app.analytics.WebEngageEvents;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

public final class HomeClickListener implements View.OnClickListener {
    public final TrendingFollowingPage page;

    public HomeClickListener(TrendingFollowingPage page) {
        this.page = page;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        String tag = WebEngageEvents.TAG;
        this.page.openPurchase("Home");
    }
}

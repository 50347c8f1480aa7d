package app.feed;

import android.view.View;

/**
 * For a guest, asks the feed to refresh.
 */
public final class LoginCheckClick2 implements View.OnClickListener {
    public final TrendingFragment page;

    public LoginCheckClick2(TrendingFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        TrendingFragment page = this.page;
        if (!page.isLoggedIn) {
            page.notifyFeedRefresh();
        }
    }
}

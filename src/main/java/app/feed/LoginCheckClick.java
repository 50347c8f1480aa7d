package app.feed;

import android.view.View;

/**
 * For a guest, asks the feed to refresh; logged-in users see no effect.
 */
public final class LoginCheckClick implements View.OnClickListener {
    public final TrendingFragment page;

    public LoginCheckClick(TrendingFragment page) {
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

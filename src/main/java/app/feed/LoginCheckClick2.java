/*
 * Click handler that calls notifyFeedRefresh on the fragment only when isLoggedIn is false;
 * otherwise the click has no effect.
 */
package app.feed;

import android.view.View;

public final class LoginCheckClick2 implements View.OnClickListener {
    public final FollowingFeedFragment page;

    public LoginCheckClick2(FollowingFeedFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        FollowingFeedFragment page = this.page;
        if (!page.isLoggedIn) {
            page.notifyFeedRefresh();
        }
    }
}

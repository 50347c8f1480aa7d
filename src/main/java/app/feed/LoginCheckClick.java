/*
 * Click handler that calls notifyFeedRefresh on the fragment only when the user is not logged in;
 * clicks by a logged-in user do nothing.
 */
package app.feed;

import android.view.View;

public final class LoginCheckClick implements View.OnClickListener {
    public final FollowingFeedFragment page;

    public LoginCheckClick(FollowingFeedFragment page) {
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

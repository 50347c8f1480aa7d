/*
 * Notification button handler. For a logged-in user it closes the add menu if it is open and
 * starts NotificationPage. Otherwise it sets pendingTab to "0" and opens the login screen.
 */
package app.feed;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;
import com.dorvovik.dorvovik.notification.NotificationPage;

public final class NotificationClick implements View.OnClickListener {
    public final TrendingFollowingPage page;

    public NotificationClick(TrendingFollowingPage page) {
        this.page = page;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        TrendingFollowingPage page = this.page;
        if (page.isLoggedIn) {
            if (page.addMenuOpen) {
                page.toggleAddMenu(true);
            }
            page.startActivity(new Intent(page, NotificationPage.class));
            return;
        }
        page.pendingTab = "0";
        page.openLogin();
    }
}

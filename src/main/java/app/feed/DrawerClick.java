/*
 * Click handler that opens the page's drawer from the end edge (the right side in left-to-right
 * layouts) and then calls openCurrentUserProfile.
 */
package app.feed;

import android.view.Gravity;
import android.view.View;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

public final class DrawerClick implements View.OnClickListener {
    public final TrendingFollowingPage page;

    public DrawerClick(TrendingFollowingPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        TrendingFollowingPage page = this.page;
        page.drawerLayout.openDrawer(Gravity.END);
        page.openCurrentUserProfile();
    }
}

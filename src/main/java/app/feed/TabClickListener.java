/*
 * Switches the trending page's pager to item 1 when it is not already in trending mode.
 */
package app.feed;

import android.view.View;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

public final class TabClickListener implements View.OnClickListener {
    public final TrendingFollowingPage page;

    public TabClickListener(TrendingFollowingPage trendingfollowingpage) {
        this.page = trendingfollowingpage;
    }

    @Override
    public final void onClick(View view) {
        // In trending mode the click does nothing; otherwise an open add menu is closed first.
        if (!page.isTrending) {
            if (page.addMenuOpen) {
                page.toggleAddMenu(true);
            }
            page.viewPager.setCurrentItem(1);
        }
    }
}

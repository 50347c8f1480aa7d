/*
 * Switches the view pager to page 0 only while page.tabReady is false, first calling
 * toggleAddMenu(true) if addMenuOpen is set; when tabReady is true the tap does nothing.
 */
package app.feed;

import android.view.View;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

public final class FollowingTabClick implements View.OnClickListener {
    public final TrendingFollowingPage page;

    public FollowingTabClick(TrendingFollowingPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (!page.tabReady) {
            if (page.addMenuOpen) {
                page.toggleAddMenu(true);
            }
            page.viewPager.setCurrentItem(0);
        }
    }
}

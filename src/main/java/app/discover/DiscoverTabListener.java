/*
 * Links the discover page's tab bar to its pager. Selecting a tab moves the pager to that position
 * and tints the tab's label with the accent colour, and leaving a tab greys the label again. Tabs
 * without a custom view still switch pages; only the recolouring is skipped.
 */
package app.discover;

import android.graphics.Color;
import android.widget.TextView;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.discover.DiscoverPage;
import com.google.android.material.tabs.TabLayout;

public class DiscoverTabListener implements TabLayout.OnTabSelectedListener {
    public final DiscoverPage page;

    public DiscoverTabListener(DiscoverPage page) {
        this.page = page;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        page.viewPager.setCurrentItem(tab.getPosition());
        TextView tv = (TextView)tab.getCustomView();
        if (tv != null) {
            tv.setTextColor(page.getResources().getColor(R.color.colorAccent));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView tv = (TextView)tab.getCustomView();
        if (tv != null) {
            tv.setTextColor(Color.parseColor("#c6c6c6"));
        }
    }

}

/*
 * Keeps the campaign page's pager and tab labels in step: the selected tab moves the pager and
 * turns accent-coloured, and an unselected tab gets a text colour chosen by the page's dark mode
 * flag. Each tab's custom view is cast to TextView, so each tab needs one.
 */
package app.discover;

import android.widget.TextView;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.discover.CampaignPage;
import com.google.android.material.tabs.TabLayout;

public class CampaignTabListener implements TabLayout.OnTabSelectedListener {
    public final CampaignPage page;

    public CampaignTabListener(CampaignPage page) {
        this.page = page;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        page.viewPager.setCurrentItem(tab.getPosition());
        ((TextView)tab.getCustomView()).setTextColor(page.getResources().getColor(R.color.accent_color));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        ((TextView)tab.getCustomView()).setTextColor(page.darkModeEnabled ? page.getResources().getColor(R.color.dark_campaign_text_color) : page.getResources().getColor(R.color.campaign_text_color));
    }

}

package app.discover;

import android.widget.TextView;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.discover.CampaignPage;
import com.google.android.material.tabs.TabLayout;

/**
 * Tab callbacks: a is reselect (ignored), b is select, c is unselect.
 */
public class CampaignTabListener implements TabLayout.d {
    public final CampaignPage page;

    public CampaignTabListener(CampaignPage page) {
        this.page = page;
    }

    @Override
    public void a(TabLayout.g tab) {
    }

    @Override
    public void b(TabLayout.g tab) {
        // Tab position d maps one to one onto the pager pages, so the tab order must match the
        // adapter order.
        page.viewPager.setCurrentItem(tab.d);
        ((TextView)tab.e).setTextColor(page.getResources().getColor(R.color.accent_color));
    }

    /**
     * The unselected colour follows dark mode so text stays readable on either background.
     */
    @Override
    public void c(TabLayout.g tab) {
        ((TextView)tab.e).setTextColor(page.darkMode ? page.getResources().getColor(R.color.dark_campaign_text_color) : page.getResources().getColor(R.color.campaign_text_color));
    }

}

/*
 * Handles the category list response for the discover page by building the tab titles, a fixed
 * What's Hot entry followed by one per parsed category, and one CategoryFragment per category. The
 * categories are parsed using the page's language and selected categories and appended to the
 * page's shared list. It then configures the TabLayout and ViewPager, replaces each tab with a
 * styled TextView so the first one stands out, and registers a DiscoverTabListener for later
 * selections.
 */
package app.discover;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.model.Category;
import app.util.FeedJsonParser;
import com.android.volley.Response;
import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.discover.DiscoverPage;
import com.google.android.material.tabs.TabLayout;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;

public final class CategoryResponseListener implements Response.Listener {
    public final DiscoverPage page;

    @Override
    public final void onResponse(Object object) {
        DiscoverPage page = this.page;
        String response = (String) object;
        timber.log.Timber.tag("DiscoverActi").d("loadCategory onResponse: %s", response);
        // reinterpret the body's bytes as UTF-8
        String tempResponse = new String(response.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        // What's Hot is added before parsing, so tab 0 exists even when the JSON fails; category
        // titles follow it, while categoryFragments gets one entry per category only.
        page.tabTitles.add("What's Hot");
        try {
            JSONArray jSONArray = new JSONArray(tempResponse);
            // A malformed body is printed and leaves categories as it was, so the tabs are built
            // from whatever that list already holds.
            page.categories.addAll(FeedJsonParser.parseCategories(jSONArray, page.language, page.selectedCategories));
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        for (Category category : page.categories) {
            page.tabTitles.add(category.title);
            page.categoryFragments.add(new CategoryFragment());
        }
        page.progressBar.setVisibility(View.GONE);
        page.viewPager.setOffscreenPageLimit(1);
        // Gravity 0 is fill and mode 1 is fixed while the tabs are added; the mode switches to 0,
        // scrollable, once the pager is attached.
        page.tabLayout.setTabGravity(0);
        page.tabLayout.setTabMode(1);
        for (String str : page.tabTitles) {
            TabLayout tabLayout = page.tabLayout;
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(str);
            // Only the first tab added is selected.
            tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
        }
        page.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(page.tabLayout));
        page.tabLayout.setupWithViewPager(page.viewPager);
        page.tabLayout.setTabMode(0);
        page.tabLayout.setTabGravity(0);
        try {
            // The pager gets one page per title, which is the number of categories plus one for
            // What's Hot; a failure here is logged and tab styling still runs.
            page.viewPager.setAdapter(page.new CategoryPagerAdapter(page.getSupportFragmentManager(), page.tabTitles.size()));
        } catch (Exception e) {
            timber.log.Timber.tag("DiscoverActi").e("setUpTabLayout %s", e.toString());
        }
        FeedJsonParser.setTabMargins(page.tabLayout, 10);
        for (int kp = 0; kp < page.tabLayout.getTabCount(); kp++) {
            TabLayout.Tab q = page.tabLayout.getTabAt(kp);
            if (q != null) {
                TextView textView = new TextView(page);
                q.setCustomView(textView);
                // -2 is WRAP_CONTENT for both width and height.
                textView.getLayoutParams().width = -2;
                textView.getLayoutParams().height = -2;
                textView.setText(q.getText());
                // Tab 0 is drawn bold in the accent color and every other tab in light gray; style
                // 1 is Typeface.BOLD.
                if (kp == 0) {
                    textView.setTypeface(null, 1);
                    textView.setTextColor(page.getResources().getColor(R.color.colorAccent));
                } else {
                    textView.setTextColor(Color.parseColor("#c6c6c6"));
                }
            }
        }
        TabLayout tab2 = page.tabLayout;
        DiscoverTabListener tabListener = new DiscoverTabListener(page);
        tab2.addOnTabSelectedListener(tabListener);
    }

    public CategoryResponseListener(DiscoverPage discoverPage) {
        this.page = discoverPage;
    }
}

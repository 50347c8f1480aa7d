/*
 * Opens the guest home and waits for a known caption on screen. It then taps the live and trending
 * tabs and waits for the pager page and the trending flag to follow.
 */
package com.dorvovik.dorvovik.feed;

import static org.junit.Assert.assertTrue;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;
import com.dorvovik.bolo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home opens on the trending feed with the server's newest video; the tabs switch. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    @Test
    public void homeShowsTrendingVideosAndSwitchesTabs() {
        TrendingFollowingPage home = FeedHarness.home();
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(home).contains("Comedy sketch #comedy"), 15000));

        home.findViewById(R.id.live).performClick();
        // The live tab maps to pager page 0 and the trending tab to page 1, where isTrending must
        // also be true.
        assertTrue(AppHarness.waitFor(() -> home.viewPager.getCurrentItem() == 0, 5000));
        home.findViewById(R.id.trending).performClick();
        assertTrue(AppHarness.waitFor(() -> home.viewPager.getCurrentItem() == 1 && home.isTrending, 5000));
    }
}

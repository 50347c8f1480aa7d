/*
 * Signs in, opens home, selects the earn_with_bolo drawer item and waits until EarnMoneyPage's web
 * view has been given HTML containing the expected line. The shadow keeps the last
 * loadDataWithBaseURL call, which stays null until the page has loaded its text.
 */
package com.dorvovik.dorvovik.wallet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.EarnMoneyPage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "Earn with us" in home's drawer: the page shows the server's earn_money text. */
@RunWith(RobolectricTestRunner.class)
public class EarnMoneyTest {
    @Test
    public void earnMoneyShowsServerText() {
        AppHarness.signIn("Asha");
        TrendingFollowingPage home = Robolectric.buildActivity(TrendingFollowingPage.class).setup().get();
        // Calling the listener directly selects the item without opening the drawer.
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.earn_with_bolo));
        EarnMoneyPage page = (EarnMoneyPage) AppHarness.next(home);
        assertTrue(AppHarness.waitFor(() -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != null
                && shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("Earn beans from gifts"), 10000));
    }
}

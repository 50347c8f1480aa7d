/*
 * Credits 1500 beans to the signed-in user on the stub server, opens the wallet from home's header
 * icon, and checks the balances the server holds. The diamonds tab is checked by its summary
 * heading. The second tab is then selected, and the current bean count must read 1500.
 */
package com.dorvovik.dorvovik.wallet;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.bolo_new.ui.wallet.WalletPage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.MoneyEndpoints;

/** The wallet from home's header: the balances the server holds, on the diamonds and beans tabs. */
@RunWith(RobolectricTestRunner.class)
public class WalletPageTest {
    @Test
    public void walletShowsServerBalances() {
        MoneyEndpoints.earnBeans(AppHarness.signIn("Asha"), 1500);
        TrendingFollowingPage home = Robolectric.buildActivity(TrendingFollowingPage.class).setup().get();

        home.findViewById(R.id.iv_accounts).performClick();
        Activity wallet = AppHarness.next(home);
        assertTrue(wallet instanceof WalletPage);
        // The heading shows the diamonds tab has loaded before the switch to the beans tab.
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(wallet).contains("Diamonds Summary"), 10000));
        ((com.google.android.material.tabs.TabLayout) wallet.findViewById(R.id.tabs_diamonds)).getTabAt(1).select();
        TextView beans = wallet.findViewById(R.id.tv_current_bean_count);
        // The count must match the 1500 beans credited at the start.
        assertTrue(AppHarness.waitFor(() -> beans != null && "1500".equals(beans.getText().toString()), 10000));
    }
}

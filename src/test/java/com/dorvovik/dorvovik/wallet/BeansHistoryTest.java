/*
 * Gives the signed-in user 2500 beans, makes 21 conversions directly against the stub backend,
 * then opens the beans history through the wallet and drags the list up. The first load must put
 * 20 transactions under today's date, and the drag must bring the 21st. convert uses the token
 * stored in Paper, so it can only run after signIn.
 */
package com.dorvovik.dorvovik.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.bolo_new.ui.wallet.WalletPage;

import app.wallet.beans.BeansHistoryFragment;

import com.google.android.material.tabs.TabLayout;

import io.paperdb.Paper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.MoneyEndpoints;

/** The beans history from the wallet's beans tab: the server's transactions under their date, the next page on a drag. */
@RunWith(RobolectricTestRunner.class)
public class BeansHistoryTest {
    /**
     * Posts id=1 as the body with the bearer token, and fails the test on any status other than
     * 200. Setting doOutput makes HttpURLConnection send a POST.
     */
    static void convert(String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.app-backend.example/api/v1/golive/beans-to-diamond-transaction/").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.getOutputStream().write("id=1".getBytes());
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void historyByDatePaged() throws Exception {
        MoneyEndpoints.earnBeans(AppHarness.signIn("Asha"), 2500);
        // Twenty-one is one past a page, so the second page holds a single row.
        for (int i = 0; i < 21; i++) convert(Paper.book().read("access_token")); // a page holds 20
        WalletPage wallet = Robolectric.buildActivity(WalletPage.class).setup().get();
        ((TabLayout) wallet.findViewById(R.id.tabs_diamonds)).getTabAt(1).select();
        // A condition that is never true turns waitFor into a plain 300 ms pause, letting the tab
        // switch settle before the next click.
        AppHarness.waitFor(() -> false, 300);
        wallet.findViewById(R.id.tv_redemption).performClick();
        AppHarness.waitFor(() -> false, 300);
        // The fragment is looked up by the tag it was added under, and the cast fails if it is
        // absent or of another type.
        BeansHistoryFragment history = (BeansHistoryFragment) wallet.getSupportFragmentManager().findFragmentByTag("BeansHistoryFragment");
        // LocalDate.toString gives the ISO date, and all transactions were made today, so they
        // fall into one date group.
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(wallet).contains(LocalDate.now().toString()), 10000));
        assertEquals(20, history.getAdapter().dates.get(0).results.size());

        RecyclerView list = history.requireView().findViewById(R.id.rv_txns);
        // A down at y 400, a move to y 100 and an up within 100 ms make a 300 pixel upward drag
        // that scrolls toward the list's end.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        assertTrue(AppHarness.waitFor(() -> history.getAdapter().dates.get(0).results.size() == 21, 10000));
    }
}

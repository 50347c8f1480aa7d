/*
 * Covers two journeys from the actions page, each run against the server after ShowsHarness.login.
 * The first unlocks the first coupon, waits for its code, then opens the redeemed list and looks
 * for that same code. The second shares an invite and polls the breakdown endpoint until one share
 * is counted.
 */
package com.dorvovik.dorvovik.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.BoloActionBreakdownPage;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.ShowsHarness;
import com.dorvovik.dorvovik.bolo_action.BoloActionPage;
import com.dorvovik.dorvovik.bolo_action2.RedeemedCouponsPage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A coupon unlocked with coins: its page gets the code from the server, then it is redeemed. */
@RunWith(RobolectricTestRunner.class)
public class BoloActionPageTest {
    @Test
    public void unlockedCouponShowsItsCodeAndIsListedAsRedeemed() throws Exception {
        ShowsHarness.login();
        Activity actions = Robolectric.buildActivity(BoloActionPage.class).setup().get();
        // The list is taken as loaded once "1000 coins" is shown. Clicking a row before that could
        // meet an empty list.
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(actions).contains("1000 coins"), 10000));
        RecyclerView coupons = actions.findViewById(R.id.rv_coupons);
        ShowsHarness.row(coupons, 0).performClick();
        Activity coupon = AppHarness.next(actions);
        TextView code = coupon.findViewById(R.id.tv_code);
        // The code view must be visible and the balance must read "700 coins", which is 300 less
        // than the 1000 shown before the unlock.
        assertTrue(AppHarness.waitFor(() -> code.isShown() && AppHarness.visibleTexts(coupon).contains("700 coins"), 10000));

        coupon.finish();
        AppHarness.tap(actions, "Redeemed coupons");
        Activity redeemed = AppHarness.next(actions);
        assertTrue(redeemed instanceof RedeemedCouponsPage);
        // The code is read from the coupon page's view after the server filled it, and that same
        // text must appear in the redeemed list.
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(redeemed).contains(code.getText().toString()), 10000));
    }

    /** Inviting friends opens the share sheet and counts the share among the user's actions. */
    @Test
    public void inviteIsCountedAsAShare() throws Exception {
        String token = ShowsHarness.login();
        Activity actions = Robolectric.buildActivity(BoloActionPage.class).setup().get();
        AppHarness.tap(actions, "Invite friends");
        Activity invite = AppHarness.next(actions);
        AppHarness.tap(invite, "Share");
        // Sharing starts a chooser intent. getNextStartedActivity also removes that intent from
        // the shadow's queue.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(invite).getNextStartedActivity().getAction());
        assertTrue(AppHarness.waitFor(() -> {
            try {
                // An empty POST to the breakdown URL returns JSON. Any failure to fetch or parse
                // it counts as "not yet", so polling continues until the 10000 limit.
                return new JSONObject(ShowsHarness.call("POST", BoloActionBreakdownPage.BREAKDOWN_URL, token, "")).getInt("total_shares") == 1;
            } catch (Exception e) {
                return false;
            }
        }, 10000));
    }
}

package com.dorvovik.dorvovik.action;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.ShowsHarness;
import com.dorvovik.dorvovik.bolo_action.BoloActionPage;
import com.dorvovik.dorvovik.bolo_action2.RedeemedCouponsPage;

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
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(actions).contains("1000 coins"), 10000));
        RecyclerView coupons = actions.findViewById(R.id.rv_coupons);
        ShowsHarness.row(coupons, 0).performClick();
        Activity coupon = AppHarness.next(actions);
        TextView code = coupon.findViewById(R.id.tv_code);
        assertTrue(AppHarness.waitFor(() -> code.isShown() && AppHarness.visibleTexts(coupon).contains("700 coins"), 10000));

        Activity redeemed = Robolectric.buildActivity(RedeemedCouponsPage.class).setup().get();
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(redeemed).contains(code.getText().toString()), 10000));
    }
}

/*
 * Walks one offer of brand "1" from its details to a redemption. The price shows, the order
 * summary opens with its tax line, and the summary's own place-order button is pressed. The
 * payment page's order is then marked paid on the server directly, after which the redemptions
 * page must list a voucher.
 */
package com.dorvovik.dorvovik.brand;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.ShowsHarness;
import com.dorvovik.dorvovik.bolo_new.ui.brand_partnership.AllRedemptionsActivity;
import com.dorvovik.dorvovik.bolo_new.ui.brand_partnership.BrandPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.ShowsEndpoints;

/** A brand's offer redeemed: its details, the order summary, payment, then the voucher listed. */
@RunWith(RobolectricTestRunner.class)
public class BrandPageTest {
    @Test
    public void paidOfferIsListedAmongRedemptions() throws Exception {
        ShowsHarness.login();
        Activity brand = Robolectric.buildActivity(BrandPage.class, new Intent().putExtra("brand_id", "1")).setup().get();
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(brand).contains("Price: 199"), 10000));
        brand.findViewById(R.id.btn_place_order).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(brand).contains("Order summary"), 10000));
        assertTrue(AppHarness.visibleTexts(brand).contains("GST (18.0%)"));
        ((FragmentActivity) brand).getSupportFragmentManager().findFragmentByTag("CalleTroSummaryFragment")
                .requireView().findViewById(R.id.btn_place_order).performClick();
        assertTrue(AppHarness.waitFor(() -> shadowOf(brand).peekNextStartedActivity() != null, 10000));
        // The payment page takes no payment here: the order, its id in the page's path, is marked paid.
        String url = shadowOf(brand).getNextStartedActivity().getStringExtra("url");
        // For an absolute URL, split("/") puts the scheme, an empty string and the host at indexes
        // 0 to 2, so index 6 is the fourth path segment. A non-numeric segment there would throw
        // NumberFormatException.
        ShowsEndpoints.markOrderPaid(Long.parseLong(url.split("/")[6]));

        Activity all = Robolectric.buildActivity(AllRedemptionsActivity.class).setup().get();
        // Vouchers are matched only by their CALLETRO- prefix, because the rest of the code is not
        // known to the test.
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(all).toString().contains("CALLETRO-"), 10000));
    }
}

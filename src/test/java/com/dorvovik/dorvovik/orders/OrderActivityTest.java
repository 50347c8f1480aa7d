/*
 * Walks OrderActivity's buy flow for ad 7 from the product details to a placed order, then checks
 * that a fresh MyOrdersPage lists the product. The address step is submitted twice. The first time
 * only name, phone, mail and pincode are filled, and it must not advance to the summary. The
 * second time state, city and the first address line are added. The summary must mention GST
 * before the order is placed.
 */
package com.dorvovik.dorvovik.orders;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.ShowsHarness;
import com.dorvovik.dorvovik.bolo_new.ui.orders.MyOrdersPage;
import com.dorvovik.dorvovik.bolo_new.ui.orders.OrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A sponsored product bought: its details, the address (refused while incomplete), the summary. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
    @Test
    public void orderIsPlacedAndListedInMyOrders() throws Exception {
        ShowsHarness.login();
        // The ad id goes in as a long extra, and the product loaded for it is titled Product 7.
        OrderActivity page = Robolectric.buildActivity(OrderActivity.class,
                new android.content.Intent().putExtra("ad_id", 7L)).setup().get();
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(page).contains("Product 7"), 10000));
        page.findViewById(R.id.btn_buy_now).performClick();
        // The result of this wait is not checked. If the next button never appears, the field
        // writes below fail on a null view.
        AppHarness.waitFor(() -> page.findViewById(R.id.btn_next) != null, 5000);
        text(page, R.id.et_name, "Asha Rao");
        text(page, R.id.et_phone, "9876543210");
        text(page, R.id.et_mail, "asha@mail.example");
        text(page, R.id.et_pincode, "560001");
        page.findViewById(R.id.btn_next).performClick();
        // A condition that is never true makes waitFor use its full 500 ms, giving the refused
        // submit time to act before the summary is checked as absent.
        AppHarness.waitFor(() -> false, 500);
        assertFalse(AppHarness.visibleTexts(page).contains("Order Summary"));

        // Index 0 picks each list's first entry. With the first address line filled after them,
        // the step is accepted.
        ShowsHarness.pick((AutoCompleteTextView) page.findViewById(R.id.act_state), 0);
        ShowsHarness.pick((AutoCompleteTextView) page.findViewById(R.id.act_city), 0);
        text(page, R.id.et_address1, "12 MG Road");
        page.findViewById(R.id.btn_next).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(page).contains("Order Summary"), 5000));
        assertTrue(AppHarness.visibleTexts(page).toString().contains("GST"));
        page.findViewById(R.id.btn_place_order).performClick();
        // Placing the order ends by starting another activity. peek leaves that activity queued,
        // and only its presence is checked.
        assertTrue(AppHarness.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null, 10000));

        Activity orders = Robolectric.buildActivity(MyOrdersPage.class).setup().get();
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(orders).contains("Product 7"), 10000));
    }

    /**
     * Sets a field's text directly, without key events. The id must belong to an EditText on the
     * step currently shown, or the cast or the null view fails.
     */
    static void text(Activity page, int id, String value) {
        ((EditText) page.findViewById(id)).setText(value);
    }
}

/*
 * Drives ordering a sponsored product under Robolectric. The first test opens the order page for
 * ad 7 and buys it. It checks that Next is refused until state, city and first address line are
 * set, then places the order and finds it on a freshly built orders page. The second test places
 * eleven orders straight through the server and checks that paging adds the second page only once.
 */
package com.dorvovik.dorvovik.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.ShowsHarness;
import com.dorvovik.dorvovik.bolo_new.ui.orders.MyOrdersPage;
import com.dorvovik.dorvovik.bolo_new.ui.orders.OrderActivity;
import com.dorvovik.dorvovik.landing.CommentPagingTest;

import app.recharge.state.Resource;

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
        // The ad_id extra selects the ad, which the loaded page should show as Product 7.
        OrderActivity page = Robolectric.buildActivity(OrderActivity.class,
                new android.content.Intent().putExtra("ad_id", 7L)).setup().get();
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(page).contains("Product 7"), 10000));
        page.findViewById(R.id.btn_buy_now).performClick();
        AppHarness.waitFor(() -> page.findViewById(R.id.btn_next) != null, 5000);
        text(page, R.id.et_name, "Asha Rao");
        text(page, R.id.et_phone, "9876543210");
        text(page, R.id.et_mail, "asha@mail.example");
        text(page, R.id.et_pincode, "560001");
        page.findViewById(R.id.btn_next).performClick();
        // A condition that is never true makes this a fixed pause of 500, giving a wrongly
        // accepted form time to reach the summary before the negative check.
        AppHarness.waitFor(() -> false, 500);
        assertFalse(AppHarness.visibleTexts(page).contains("Order Summary"));

        // With the first state, the first city and an address line, the address is complete.
        ShowsHarness.pick((AutoCompleteTextView) page.findViewById(R.id.act_state), 0);
        ShowsHarness.pick((AutoCompleteTextView) page.findViewById(R.id.act_city), 0);
        text(page, R.id.et_address1, "12 MG Road");
        page.findViewById(R.id.btn_next).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(page).contains("Order Summary"), 5000));
        assertTrue(AppHarness.visibleTexts(page).toString().contains("GST"));
        page.findViewById(R.id.btn_place_order).performClick();
        // Placing the order shows as the page starting another activity; peek reads it without
        // removing it from the queue.
        assertTrue(AppHarness.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null, 10000));

        Activity orders = Robolectric.buildActivity(MyOrdersPage.class).setup().get();
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(orders).contains("Product 7"), 10000));
    }

    /** Eleven orders: the list is dragged on while the second page is on its way, which comes once. */
    @Test
    public void secondPageOfOrdersIsAddedOnce() throws Exception {
        String token = ShowsHarness.login();
        // Eleven is one past the first page of ten asserted below, so the second page holds one
        // order.
        for (int i = 0; i < 11; i++) {
            ShowsHarness.call("POST", "https://www.app-backend.example/api/v1/ad/place-order", token,
                    "product_id=7&name=Asha&mobile=9876543210&address1=12+MG+Road&city_id=11&state_id=1&pincode=560001");
        }
        MyOrdersPage orders = Robolectric.buildActivity(MyOrdersPage.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.rv_shows);
        assertTrue(AppHarness.frames(() -> orders.getAdapter().getItemCount() == 10 && list.getChildCount() > 0));
        // Drags until the state turns LOADING, so the second page is being fetched; the bound of
        // 20 ends a list that never pages.
        for (int i = 0; i < 20 && orders.getViewModel().getOrdersState().getValue().getStatus() != Resource.Status.LOADING; i++) {
            CommentPagingTest.drag(list);
        }
        // Once more while that page is on its way.
        CommentPagingTest.drag(list);
        assertTrue(AppHarness.waitFor(() -> orders.getAdapter().getItemCount() > 10, 10000));
        // A pause of 1000 leaves room for a duplicate append, so the count 10 + 1 must stay 11.
        AppHarness.waitFor(() -> false, 1000);
        assertEquals(11, orders.getAdapter().getItemCount());
    }

    static void text(Activity page, int id, String value) {
        ((EditText) page.findViewById(id)).setText(value);
    }
}

/*
 * Follows one show from the listing to a booking, with the single logged-in user acting as both
 * creator and customer. The event is posted through ShowsHarness, found by title in the all-events
 * list, opened, and registered with an email. The first slot of the first day is then picked and
 * payment is started in a web page, and the booking is checked from both the customer's and the
 * creator's side.
 */
package com.dorvovik.dorvovik.bookings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.ShowsHarness;
import com.dorvovik.dorvovik.bolo_new.ui.bookings.WebViewPage;
import com.dorvovik.dorvovik.bookings.creators.MySlotsPage;
import com.dorvovik.dorvovik.bolo_new.ui.bookings.view_all.ViewAllEventsPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A show found among all events, a slot booked from its details, then listed in My bookings and My events. */
@RunWith(RobolectricTestRunner.class)
public class EventBookingTest {
    @Test
    public void bookedSlotIsListedInMyBookings() throws Exception {
        // login returns the token that postEvent uses, so the event is on the server before the
        // list loads.
        ShowsHarness.postEvent(ShowsHarness.login(), "Guitar basics");
        Activity all = Robolectric.buildActivity(ViewAllEventsPage.class).setup().get();
        RecyclerView events = all.findViewById(R.id.rv);
        // The row is found by its title text rather than by position.
        assertTrue(AppHarness.waitFor(() -> ShowsHarness.rowWith(events, R.id.tv_title, "Guitar basics") != null, 10000));
        ShowsHarness.rowWith(events, R.id.tv_title, "Guitar basics").findViewById(R.id.btn_check_details).performClick();
        Activity details = AppHarness.next(all);
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(details).contains("Guitar basics"), 10000));

        details.findViewById(R.id.btn_register).performClick();
        // Registering asks for an email in a dialog, and the wait lasts until ShadowDialog records
        // one.
        assertTrue(AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000));
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_email)).setText("asha@mail.example");
        ask.findViewById(R.id.buttonOk).performClick();
        Activity slots = AppHarness.next(details);
        RecyclerView days = slots.findViewById(R.id.parent_recyclerview);
        assertTrue(AppHarness.waitFor(() -> ShowsHarness.row(days, 0) != null, 10000));
        // Each day row holds its own list of slots, and the first slot of the first day is tapped.
        ShowsHarness.row(ShowsHarness.row(days, 0).findViewById(R.id.child_recyclerview), 0).performClick();
        slots.findViewById(R.id.btn_proceed).performClick();
        // Proceeding may start its activity later than the click, so the started intent is awaited
        // before AppHarness.next takes it.
        assertTrue(AppHarness.waitFor(() -> shadowOf(slots).peekNextStartedActivity() != null, 10000));
        assertTrue(AppHarness.next(slots) instanceof WebViewPage);

        Activity mine = Robolectric.buildActivity(MyBookingsPage.class).setup().get();
        // The web payment page is never completed in this test, so the booking still shows "Pay
        // Now".
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(mine).contains("Guitar basics")
                && AppHarness.visibleTexts(mine).contains("Pay Now"), 10000));
        // The creator (here the same user) sees the booked slot among their own.
        Activity own = Robolectric.buildActivity(MySlotsPage.class).setup().get();
        // The whole text list is joined into one string so a partial phrase such as "Your session
        // with", followed by a name, can be found.
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(own).toString().contains("Your session with"), 10000));
    }
}

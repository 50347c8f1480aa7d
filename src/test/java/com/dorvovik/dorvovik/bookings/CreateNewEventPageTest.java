/*
 * Fills every field of the event form: first with a price over the limit, to see the refusal
 * toast, then with 199, to post the event. Each date and slot control opens a dialog, which is
 * confirmed with its positive button. Success is judged by the submit row hiding and by the
 * server's events list containing the title.
 */
package com.dorvovik.dorvovik.bookings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.ShowsHarness;
import com.dorvovik.dorvovik.bolo_new.ui.bookings.createNewEvent.CreateNewEventPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A creator fills the event form; a price over the limit is refused, then the event is posted. */
@RunWith(RobolectricTestRunner.class)
public class CreateNewEventPageTest {
    @Test
    public void filledFormIsPostedAfterConfirmation() throws Exception {
        String token = ShowsHarness.login();
        CreateNewEventPage page = Robolectric.buildActivity(CreateNewEventPage.class).setup().get();
        page.et_title.setText("Yoga at dawn");
        page.et_desc.setText("Stretch with me");
        // Categories arrive from the server, so picking index 1 before they load would meet an
        // empty spinner.
        assertTrue(AppHarness.waitFor(() -> !page.categories.isEmpty(), 10000));
        ShowsHarness.pick(page.spinner_category, 1);
        // Start date, end date and add-slot each open a dialog, and each dialog is confirmed with
        // its positive button before the next control is clicked.
        for (int id : new int[] {R.id.tv_start_date, R.id.tv_end_date, R.id.iv_add_slot}) {
            Dialog before = ShadowDialog.getLatestDialog();
            page.findViewById(id).performClick();
            // The dialog recorded before the click is kept so the wait ends only when a new dialog
            // appears, not when it sees an older one.
            AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != before, 5000);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        assertTrue(AppHarness.waitFor(() -> !page.slots.isEmpty(), 5000));
        ShowsHarness.image(page, 1, 90, 90);
        ShowsHarness.image(page, 2, 500, 250);
        ShowsHarness.image(page, 3, 30, 40);
        page.onHashtagSelected("yoga");
        page.onLanguageSelected("Hindi", "2");
        page.et_price.setText("20000");
        page.submit.performClick();
        // 20000 is above the 10000 named in the toast, so the submission stops at this message.
        assertEquals("Please input price less than Rs.10000", ShowsHarness.toast());

        page.et_price.setText("199");
        AppHarness.waitFor(() -> true, 1); // the button takes one tap per frame
        page.submit.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHarness.waitFor(() -> !page.ll_submit.isShown(), 10000));
        // Finding the title in the server's events list shows that the post reached the server,
        // not only that the form row hid.
        assertTrue(ShowsHarness.call("GET", "https://www.app-backend.example/api/v2/events/", token, null).contains("Yoga at dawn"));
    }
}

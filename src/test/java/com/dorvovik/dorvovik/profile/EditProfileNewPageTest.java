/*
 * Covers two edit-profile paths. First, the name is changed on a separate field page opened for a
 * result. The test carries that page's result back to edit profile by hand, then edit profile's
 * tick saves it and the store's user shows the new name. Second, the payment number dialog refuses
 * a five-digit number before any request and links a full number with its OTP. On a second open,
 * it saves the same number without showing the OTP step.
 */
package com.dorvovik.dorvovik.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Store;

/** Edit profile from the own profile: a field edited on EditNamePage, then saved to the server. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileNewPageTest {
    @Test
    public void editedNameIsSaved() {
        Store.User me = AppHarness.signIn("Ravi");
        CurrentUserProfilePage profile = Robolectric.buildActivity(CurrentUserProfilePage.class).setup().get();
        assertTrue(AppHarness.waitFor(() -> profile.currentUser != null, 10000));
        profile.findViewById(R.id.btn_edit_profile).performClick();
        EditProfileNewPage edit = (EditProfileNewPage) AppHarness.next(profile);
        assertTrue(AppHarness.waitFor(() -> edit.nameEditText.getText().toString().equals("Ravi"), 10000));

        edit.nameEditText.performClick();
        // The request is peeked before next() takes the activity, so its intent is still at hand
        // for delivering the result.
        ShadowActivity.IntentForResult request = shadowOf(edit).peekNextStartedActivityForResult();
        Activity field = AppHarness.next(edit);
        ((TextView) field.findViewById(R.id.et_name)).setText("Ravi Kumar");
        field.findViewById(R.id.iv_tick).performClick();
        // Robolectric does not hand a finished activity's result back to its caller. The field
        // page's result code and data are delivered to edit profile against the original request
        // intent.
        shadowOf(edit).receiveResult(request.intent, shadowOf(field).getResultCode(), shadowOf(field).getResultIntent());
        // The field page's tick only returned the value. This tick on edit profile saves it to the
        // server and then finishes the page.
        edit.findViewById(R.id.iv_tick).performClick();
        assertTrue(AppHarness.waitFor(() -> me.name.equals("Ravi Kumar"), 10000));
        assertTrue(AppHarness.waitFor(edit::isFinishing, 5000));
    }

    /**
     * A Paytm number is linked with the OTP sent to it; the same number again is saved without
     * one, and a number too short for the dialog is refused before any request.
     */
    @Test
    public void paytmNumberIsLinkedWithItsOtp() {
        AppHarness.signIn("Ravi");
        EditProfileNewPage edit = Robolectric.buildActivity(EditProfileNewPage.class).setup().get();
        edit.paytmNumberText.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText phone = dialog.findViewById(R.id.et_phone);
        phone.setText("98765");
        dialog.findViewById(R.id.btn_submit).performClick();
        // The refusal shows up as the valid_phone error on the field itself.
        assertEquals(edit.getString(R.string.valid_phone), phone.getError());

        String number = "9876543210";
        phone.setText(number);
        dialog.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppHarness.waitFor(() -> dialog.findViewById(R.id.ll_otp).isShown(), 10000));
        ((EditText) dialog.findViewById(R.id.otp_view)).setText(String.format("%06d", (number.hashCode() & 0x7fffffff) % 1000000));
        dialog.findViewById(R.id.btn_verify).performClick();
        assertTrue(AppHarness.waitFor(() -> edit.paytmNumberText.getText().toString().equals(number), 10000));
        assertFalse(dialog.isShowing());

        edit.paytmNumberText.performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // No number is typed this time, so the already linked number is submitted, and the dialog
        // closes without showing the OTP panel.
        again.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppHarness.waitFor(() -> !again.isShowing(), 10000));
        assertFalse(again.findViewById(R.id.ll_otp).isShown());
    }
}

/*
 * Drives the KYC payment page under Robolectric in two saves. The first save has only the account
 * name filled and must be refused, with the compulsory-field error set on the account number. The
 * second save has all three bank fields filled and must lead to an alert dialog titled KYC
 * Submitted.
 */
package com.dorvovik.dorvovik.kyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.KYC.PaymentMethodPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The KYC payment step (the page the step list opens last): bank details checked, then saved. */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodTest {
    @Test
    public void bankDetailsCheckedThenSaved() {
        AppHarness.signIn("Asha");
        // setup() takes the activity through create, start and resume, so the fields exist and
        // their listeners are attached before any text is set.
        PaymentMethodPage page = Robolectric.buildActivity(PaymentMethodPage.class).setup().get();
        page.accountNameField.setText("Asha Rao");
        page.saveButton.performClick();
        // The first save is refused before any alert exists, so the later wait can only be
        // satisfied by the dialog from the second save.
        assertEquals("This field is compulsory.", page.accountNumberField.getError().toString());

        page.accountNumberField.setText("001234567890");
        page.ifscField.setText("ABCD0001234");
        page.saveButton.performClick();
        // getLatestAlertDialog is null until some alert has been shown, so it is checked before
        // isShowing. The wait allows up to 10000 ms for the save to finish.
        assertTrue(AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
        AlertDialog submitted = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("KYC Submitted", shadowOf(submitted).getTitle().toString());
    }
}

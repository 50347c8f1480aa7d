/*
 * Changes the signed-in user's phone number from edit profile through EditPhoneNumPage's OTP step.
 * The number is entered and confirmed with the next action, and the tick requests an OTP. A wrong
 * code must close the OTP panel and show the generic error toast, while the store's user keeps no
 * phone. Only a second request, answered with the last OTP the store recorded for that number,
 * saves the phone and shows the verified icon.
 */
package com.dorvovik.dorvovik.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.edit_profile.EditPhoneNumPage;
import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;
import stub.server.StubServer;

/** A new phone number: OTP sent, a wrong one refused, the right one saves it on the server. */
@RunWith(RobolectricTestRunner.class)
public class EditPhoneNumPageTest {
    @Test
    public void newNumberIsVerifiedAndSaved() {
        Store.User me = AppHarness.signIn("Ravi");
        EditProfileNewPage edit = Robolectric.buildActivity(EditProfileNewPage.class).setup().get();
        assertTrue(AppHarness.waitFor(() -> edit.user != null, 10000));
        edit.phoneEditText.performClick();
        EditPhoneNumPage page = (EditPhoneNumPage) AppHarness.next(edit);
        page.phoneInput.setText("9876543210");
        page.phoneInput.onEditorAction(EditorInfo.IME_ACTION_NEXT);

        page.tickButton.performClick();
        assertTrue(AppHarness.waitFor(() -> page.otpLayout.getVisibility() == View.VISIBLE, 10000));
        String otp = StubServer.store().lastOtp("9876543210");
        // Picks a code that cannot be the one sent: if the real code is 111111 it enters 222222,
        // otherwise 111111.
        page.otpView.setText(otp.equals("111111") ? "222222" : "111111");
        page.saveOtpText.performClick();
        assertTrue(AppHarness.waitFor(() -> page.otpLayout.getVisibility() != View.VISIBLE, 10000));
        assertEquals(page.getString(R.string.oops_looks_like_something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertNotEquals(View.VISIBLE, page.progressBar.getVisibility());
        // The failed attempt must leave the store's user with an empty phone.
        assertEquals("", me.phone);

        // A new OTP is requested after the failure, so the code is read from the store again
        // instead of reusing the first one.
        page.tickButton.performClick();
        assertTrue(AppHarness.waitFor(() -> page.otpLayout.getVisibility() == View.VISIBLE, 10000));
        page.otpView.setText(StubServer.store().lastOtp("9876543210"));
        page.saveOtpText.performClick();
        assertTrue(AppHarness.waitFor(() -> "9876543210".equals(me.phone), 10000));
        assertTrue(AppHarness.waitFor(() -> page.verifiedIcon.getVisibility() == View.VISIBLE, 5000));
    }
}

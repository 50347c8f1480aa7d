/*
 * Uses WalletSteps to reach redeem and set passcode 246810, then enters 111111 on the verify
 * screen. The refusal must show as the Incorrect passcode toast and leave the verify button
 * enabled for another try.
 */
package com.dorvovik.dorvovik.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Redeeming asks for a passcode: one is set (phone, OTP, passcode twice), then a wrong one is refused. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {
    @Test
    public void passcodeSetThenWrongOneRefused() {
        Activity redeem = WalletSteps.proceed(WalletSteps.openRedeem());
        // Before any passcode exists, the dialog asks for one to be set.
        assertEquals("Set Transaction passcode to protect your account.", WalletSteps.dialogText(R.id.tv_message).getText().toString());
        WalletSteps.setPasscode(redeem, "9876500015", "246810");

        Activity verify = WalletSteps.await(WalletSteps.proceed(redeem));
        WalletSteps.type(verify, R.id.otp_view, "111111");
        verify.findViewById(R.id.btn_verify).performClick();
        assertTrue(AppHarness.waitFor(() -> "Incorrect passcode".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // An enabled button shows that a wrong passcode does not lock the screen.
        assertTrue(verify.findViewById(R.id.btn_verify).isEnabled());
    }
}

/*
 * Redeems beans to a UPI id added during the payout, after setting a passcode. It then checks the
 * credit message and the wallet's bean count afterwards.
 */
package com.dorvovik.dorvovik.wallet;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Beans redeemed to a new UPI id behind the passcode; the result shows and the beans are taken. */
@RunWith(RobolectricTestRunner.class)
public class RedeemTest {
    @Test
    public void redeemToNewUpiAfterPasscode() {
        Activity redeem = WalletSteps.proceed(WalletSteps.openRedeem());
        WalletSteps.setPasscode(redeem, "9876500016", "135790");
        Activity verify = WalletSteps.await(WalletSteps.proceed(redeem));
        // The passcode typed here must be the one just set by setPasscode.
        WalletSteps.type(verify, R.id.otp_view, "135790");
        verify.findViewById(R.id.btn_verify).performClick();
        assertTrue(AppHarness.waitFor(() -> verify.findViewById(R.id.add_new_upi) != null, 10000));

        verify.findViewById(R.id.add_new_upi).performClick();
        WalletSteps.dialogText(R.id.et_upi).setText("asha@upi");
        WalletSteps.dialogText(R.id.btn_positive).performClick();
        WalletSteps.dialogText(R.id.btn_positive).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(verify).contains("Rs. 100 will be credited to asha@upi"), 10000));
        verify.findViewById(R.id.btn_awsm).performClick();
        // Pressing btn_awsm starts the next activity, which is read as the wallet.
        Activity wallet = WalletSteps.await(verify);
        TextView beans = wallet.findViewById(R.id.tv_current_bean_count);
        // openRedeem earns 2000 beans, so a count of 1000 shows that 1000 were taken for the first
        // redeem option.
        assertTrue(AppHarness.waitFor(() -> "1000".equals(beans.getText().toString()), 10000));
    }
}

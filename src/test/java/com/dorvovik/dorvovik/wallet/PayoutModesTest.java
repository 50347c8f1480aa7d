/*
 * Checks that a UPI id entered on one payout is offered as a saved payout mode on the next one,
 * and that it can be removed. The redeem page and the passcode come from WalletSteps. The payout
 * method runs one pass through the passcode check to the screen where a UPI id is chosen.
 */
package com.dorvovik.dorvovik.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A UPI id used once is a payout mode the next time, and it can be removed from the list. */
@RunWith(RobolectricTestRunner.class)
public class PayoutModesTest {
    /**
     * Enters the passcode given to setPasscode; add_new_upi appearing marks the UPI choice screen.
     */
    static Activity payout(Activity redeem) {
        Activity verify = WalletSteps.await(WalletSteps.proceed(redeem));
        WalletSteps.type(verify, R.id.otp_view, "112233");
        verify.findViewById(R.id.btn_verify).performClick();
        assertTrue(AppHarness.waitFor(() -> verify.findViewById(R.id.add_new_upi) != null, 10000));
        return verify;
    }

    @Test
    public void usedUpiListedThenRemoved() {
        Activity redeem = WalletSteps.proceed(WalletSteps.openRedeem());
        WalletSteps.setPasscode(redeem, "9876500020", "112233");
        Activity first = payout(redeem);
        first.findViewById(R.id.add_new_upi).performClick();
        WalletSteps.dialogText(R.id.et_upi).setText("ravi@upi");
        // Each lookup takes the newest dialog, so the second press goes to whichever dialog is
        // newest after the first.
        WalletSteps.dialogText(R.id.btn_positive).performClick();
        WalletSteps.dialogText(R.id.btn_positive).performClick();
        assertTrue(AppHarness.waitFor(() -> first.findViewById(R.id.btn_awsm) != null, 10000));

        Activity second = payout(redeem);
        RecyclerView modes = second.findViewById(R.id.rv_upi);
        assertTrue(AppHarness.waitFor(() -> modes.getAdapter().getItemCount() == 1, 10000));
        // Without an explicit measure and layout the list creates no child views, and
        // getChildAt(0) would be null.
        modes.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        modes.layout(0, 0, 480, 800);
        assertEquals("ravi@upi", ((TextView) modes.getChildAt(0).findViewById(R.id.tv_number)).getText().toString());
        // Removal asks for confirmation in a dialog, whose positive button is pressed next.
        modes.getChildAt(0).findViewById(R.id.iv_remove).performClick();
        WalletSteps.dialogText(R.id.btn_positive).performClick();
        assertTrue(AppHarness.waitFor(() -> modes.getAdapter().getItemCount() == 0, 10000));
    }
}

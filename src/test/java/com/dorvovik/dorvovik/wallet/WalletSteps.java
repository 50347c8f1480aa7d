package com.dorvovik.dorvovik.wallet;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.bolo_new.ui.wallet.WalletPage;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.server.MoneyEndpoints;

/** Steps the wallet tests share: a signed-in user with beans, the redeem page, setting a passcode. */
final class WalletSteps {
    static Activity await(Activity from) {
        Activity[] next = new Activity[1];
        AppHarness.waitFor(() -> (next[0] = AppHarness.next(from)) != null, 10000);
        return next[0];
    }

    static void type(Activity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    /** Signs a user with beans in and opens the redeem page from the wallet. */
    static Activity openRedeem() {
        MoneyEndpoints.earnBeans(AppHarness.signIn("Asha"), 2000);
        Activity wallet = Robolectric.buildActivity(WalletPage.class).setup().get();
        wallet.findViewById(R.id.cv_redeem_bean).performClick();
        return await(wallet);
    }

    /** Chooses the first redeem option and proceeds to the passcode check. */
    static Activity proceed(Activity redeem) {
        RecyclerView options = redeem.findViewById(R.id.rv_products);
        AppHarness.waitFor(() -> options.getChildCount() > 0, 10000);
        options.getChildAt(0).performClick();
        redeem.findViewById(R.id.btn_continue).performClick();
        return redeem;
    }

    static TextView dialogText(int id) {
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000);
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** From the notice that no passcode is set: phone, OTP, the passcode twice. */
    static void setPasscode(Activity redeem, String phone, String passcode) {
        dialogText(R.id.btn_positive).performClick();
        Activity set = await(redeem);
        AppHarness.waitFor(() -> set.findViewById(R.id.phone_no) != null, 5000);
        type(set, R.id.phone_no, phone);
        set.findViewById(R.id.continue_to_otp).performClick();
        assertTrue(AppHarness.waitFor(() -> MoneyEndpoints.redemptionOtp("+91" + phone) != null, 10000));
        type(set, R.id.et_otp, MoneyEndpoints.redemptionOtp("+91" + phone));
        set.findViewById(R.id.btn_verify).performClick();
        assertTrue(AppHarness.waitFor(() -> set.findViewById(R.id.otp_view) != null, 10000));
        for (int i = 0; i < 2; i++) {
            type(set, R.id.otp_view, passcode);
            set.findViewById(R.id.btn_submit).performClick();
        }
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(set).contains("Return to wallet"), 10000));
    }
}

/*
 * Dialog OK handler on the payment method page that sends the user back to the trending page and
 * closes the payment page.
 */
package app.kyc;

import android.content.DialogInterface;
import android.content.Intent;

import com.dorvovik.dorvovik.KYC.PaymentMethodPage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

public final class PaymentDialogOkListener implements DialogInterface.OnClickListener {
    public final PaymentMethodPage activity;

    public PaymentDialogOkListener(PaymentMethodPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, final int which) {
        // Sending back to trending page
        Intent intent = new Intent(activity, TrendingFollowingPage.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing trending page in the
        // task instead of stacking a new copy, and finish() closes this page too.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}

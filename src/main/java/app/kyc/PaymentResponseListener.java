/*
 * Volley success handler for a payment method submission that decides by substring match whether
 * the server accepted it.
 */
package app.kyc;

import app.util.AppUtils;

import com.android.volley.Response;

import com.dorvovik.dorvovik.KYC.PaymentMethodPage;

import timber.log.Timber;

public final class PaymentResponseListener implements Response.Listener<String> {
    public final PaymentMethodPage activity;

    public PaymentResponseListener(PaymentMethodPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        Timber.tag("KYC_PaymentMethodAct").d("onResponse: %s", response);
        // The match is case-sensitive: a response containing "saved" or "paytm" shows the
        // submitted dialog, while one containing only "Saved" gets the retry toast. The upload
        // dialog is dismissed on both paths.
        if (!response.contains("saved") && !response.contains("paytm")) {
            AppUtils.showShortToast(activity, "There was some problem updating your info, please try again.");
            activity.dismissUploadDialog();
        } else {
            activity.dismissUploadDialog();
            activity.showSubmittedDialog();
        }
    }
}

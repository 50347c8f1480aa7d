/*
 * Volley error handler for a payment method request. It tells the user to check their connection,
 * dismisses the upload dialog, then logs the error under the KYC_PaymentMethodAct tag through
 * AppUtils.
 */
package app.kyc;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dorvovik.dorvovik.KYC.PaymentMethodPage;

public final class PaymentErrorListener implements Response.ErrorListener {
    public final PaymentMethodPage activity;

    public PaymentErrorListener(PaymentMethodPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        AppUtils.showShortToast(activity, "Please check your internet connection and try again.");
        activity.dismissUploadDialog();
        AppUtils.logVolleyResponse(error, "KYC_PaymentMethodAct");
    }
}

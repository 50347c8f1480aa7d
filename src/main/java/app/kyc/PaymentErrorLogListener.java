/*
 * Volley error handler for a payment method request that shows the connectivity toast and
 * dismisses the upload dialog. The error message is only written to the Timber debug log, not
 * passed to AppUtils.
 */
package app.kyc;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dorvovik.dorvovik.KYC.PaymentMethodPage;

import timber.log.Timber;

public final class PaymentErrorLogListener implements Response.ErrorListener {
    public final PaymentMethodPage activity;

    public PaymentErrorLogListener(PaymentMethodPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        AppUtils.showShortToast(activity, "Please check your internet connection and try again.");
        activity.dismissUploadDialog();
        // If getMessage() is null, the %s format prints it as "null".
        Timber.tag("KYC_PaymentMethodAct").d("onErrorResponse: %s", error.getMessage());
    }
}

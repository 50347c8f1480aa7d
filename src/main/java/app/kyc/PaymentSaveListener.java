/*
 * Treats a save-payment response as success if the body contains "saved" or "paytm" anywhere. Both
 * paths dismiss the page's upload dialog; success then shows the submitted dialog, while failure
 * shows a toast.
 */
package app.kyc;

import com.android.volley.Response;

import com.dorvovik.dorvovik.KYC.PaymentMethodPage;

import app.util.AppUtils;

public final class PaymentSaveListener implements Response.Listener {
    public final PaymentMethodPage page;

    public PaymentSaveListener(PaymentMethodPage page) {
        this.page = page;
    }

    @Override
    public final void onResponse(Object response) {
        String body = (String) response;
        timber.log.Timber.tag("KYC_PaymentMethodAct").d("onResponse: %s", body);
        if (!body.contains("saved") && !body.contains("paytm")) {
            AppUtils.showShortToast(page, "There was some problem updating your info, please try again.");
            page.dismissUploadDialog();
        } else {
            page.dismissUploadDialog();
            page.showSubmittedDialog();
        }
    }
}

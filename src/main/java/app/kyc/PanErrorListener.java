/*
 * Logs the error message of a failed PAN request at error level under the PAN tag, then ends the
 * upload state on the page.
 */
package app.kyc;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dorvovik.dorvovik.KYC.PANCardSubmissionPage;

import app.util.AppUtils;

public final class PanErrorListener implements Response.ErrorListener {
    public final PANCardSubmissionPage page;

    public PanErrorListener(PANCardSubmissionPage page) {
        this.page = page;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // getMessage may be null, and %s then formats it as "null".
        timber.log.Timber.tag("KYC_PANCardAct").e("onErrorResponse: %s", error.getMessage());
        // The loading dialog closes, as after a response, and a toast tells why.
        page.uploadingDialog.dismiss();
        AppUtils.showShortToast(page, "Cannot connect to Vidora, please check your internet connection and try again.");
    }
}

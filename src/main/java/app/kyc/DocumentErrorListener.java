/*
 * Handles a failed document request by logging the error message at error level under the document
 * tag and showing a toast that asks the user to check the connection and retry.
 */
package app.kyc;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dorvovik.dorvovik.KYC.DocumentSubmissionPage;

import app.util.AppUtils;

public final class DocumentErrorListener implements Response.ErrorListener {
    public final DocumentSubmissionPage page;

    public DocumentErrorListener(DocumentSubmissionPage page) {
        this.page = page;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        timber.log.Timber.tag("KYC_DocSubmissionAct").e("onErrorResponse: %s", error.getMessage());
        AppUtils.showShortToast(page, "Cannot connect to Vidora, please check your internet connection and try again.");
    }
}

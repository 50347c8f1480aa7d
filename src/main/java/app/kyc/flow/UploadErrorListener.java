/*
 * Volley error handler for KYC document upload. It logs the message under KYC_UploadDocs and gives
 * the uploader's notifyError whatever AppUtils.logVolleyResponse returns.
 */
package app.kyc.flow;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import timber.log.Timber;

public final class UploadErrorListener implements Response.ErrorListener {
    public final KycUploader uploader;

    public UploadErrorListener(KycUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Timber.tag("KYC_UploadDocs").d("onErrorResponse: %s", error.getMessage());
        uploader.notifyError(AppUtils.logVolleyResponse(error, "KYC_UploadDocs"));
    }

}

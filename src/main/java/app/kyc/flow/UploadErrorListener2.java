/*
 * Volley error handler for document upload that prints the stack trace and passes the text
 * returned by AppUtils.logVolleyResponse to the uploader's notifyError.
 */
package app.kyc.flow;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class UploadErrorListener2 implements Response.ErrorListener {
    public final KycUploader uploader;

    public UploadErrorListener2(KycUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        uploader.notifyError(AppUtils.logVolleyResponse(error, "KYC_UploadDocs"));
    }
}

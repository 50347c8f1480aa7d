/*
 * Volley success handler for an upload step with a case-sensitive match. Only a response
 * containing "Saved" succeeds, so "saved" or "SAVED" goes to notifyError with the raw text.
 */
package app.kyc.flow;

import com.android.volley.Response;

import timber.log.Timber;

public final class UploadResponseListener2 implements Response.Listener<String> {
    public final KycUploader uploader;

    public UploadResponseListener2(KycUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void onResponse(String response) {
        Timber.tag("KYC_UploadDocs").d("onResponse: %s", response);
        if (!response.contains("Saved")) {
            uploader.notifyError(response);
        } else {
            uploader.notifySuccess(response);
        }
    }
}

/*
 * Volley success handler for an upload step. A response containing "saved" in any letter case goes
 * to notifySuccess; anything else goes to notifyError with the raw response text.
 */
package app.kyc.flow;

import com.android.volley.Response;

import timber.log.Timber;

public final class UploadResponseListener implements Response.Listener<String> {
    public final KycUploader uploader;

    public UploadResponseListener(KycUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void onResponse(String response) {
        Timber.tag("KYC_UploadDocs").d("onResponse: %s", response);
        if (!response.toLowerCase().contains("saved")) {
            uploader.notifyError(response);
        } else {
            uploader.notifySuccess(response);
        }
    }
}

/*
 * Upload progress listener that only writes to the debug log and never uses the uploader it holds.
 */
package app.kyc.flow;

import app.upload.ProgressRequestBody;

import timber.log.Timber;

public final class UploadProgressListener implements ProgressRequestBody.ProgressListener {
    public final KycUploader uploader;

    public UploadProgressListener(KycUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void onProgress(long writen, long total) {
        // This branch also catches a total of 0 or -1 (unknown length), since written is at least
        // that, and logs it as finished. Otherwise, 512 of 2048 bytes logs 25, with the percentage
        // truncated toward zero.
        if (writen >= total) {
            Timber.tag("KYC_UploadDocs").d("onRequestProgress finish: ");
        } else if (total > 0) {
            int progress = (int) ((writen * 1.0 / total) * 100);
            if (progress >= 100) {
                Timber.tag("KYC_UploadDocs").d("onRequestProgress finish: ");
            }
            Timber.tag("KYC_UploadDocs").d("uploadProgress called%s", progress);
        }
    }
}

/*
 * Progress listener for document uploads that logs each step under KYC_UploadDocs and leaves the
 * uploader untouched.
 */
package app.kyc.flow;

import app.upload.ProgressRequestBody;

import timber.log.Timber;

public final class UploadProgressLogger implements ProgressRequestBody.ProgressListener {
    public final KycUploader uploader;

    public UploadProgressLogger(KycUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void onProgress(long writen, long total) {
        // A total of 0 or -1 also lands here and is logged as finished. Otherwise, for example,
        // 1000 of 3000 bytes gives 33.33, which the int cast truncates to 33.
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

/*
 * Reports upload progress to the upload service. It logs completion once bytesWritten reaches
 * contentLength, and otherwise updates the notification with the percentage and logs it.
 */
package app.upload;

import com.dorvovik.dorvovik.servies.UploadVideoService;

import timber.log.Timber;

public final class ServiceProgressListener implements ProgressRequestBody.ProgressListener {

    public final UploadVideoService service;

    public ServiceProgressListener(UploadVideoService uploadVideoService) {
        this.service = uploadVideoService;
    }

    @Override
    public final void onProgress(long bytesWritten, long contentLength) {
        UploadVideoService uploadVideoService = this.service;
        if (bytesWritten >= contentLength) {
            Timber.tag("UploadVideo").d("onRequestProgress finish: ");
        } else if (contentLength > 0) {
            double d = (double) bytesWritten;
            double d2 = (double) contentLength;
            // For example, 300 of 1200 bytes gives 25. Fractions are dropped by the int cast.
            int i = (int) ((d / d2) * 100.0d);
            if (i >= 100) {
                Timber.tag("UploadVideo").d("onRequestProgress finish: ");
            }
            uploadVideoService.notifyProgress(i, app.util.helpers.AppHelpers.concatStringIntString("Uploading ", i, "%"), false);
            Timber.tag("UploadVideo").d("uploadProgress called%s", i);
        }
    }
}

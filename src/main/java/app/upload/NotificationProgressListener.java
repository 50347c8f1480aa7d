/*
 * Upload progress listener that pushes the percentage to the upload service's notification as
 * "Uploading N%" and logs it. Once all bytes are written it only logs a finish line.
 */
package app.upload;

import com.dorvovik.dorvovik.servies.UploadVideoService;

import timber.log.Timber;

public final class NotificationProgressListener implements ProgressRequestBody.ProgressListener {

    public final UploadVideoService service;

    public NotificationProgressListener(UploadVideoService uploadVideoService) {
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
            // For example, 512 of 2048 bytes gives 25, which is shown as "Uploading 25%". The int
            // cast drops any fraction.
            int i = (int) ((d / d2) * 100.0d);
            if (i >= 100) {
                Timber.tag("UploadVideo").d("onRequestProgress finish: ");
            }
            uploadVideoService.notifyProgress(i, app.util.helpers.AppHelpers.concatStringIntString("Uploading ", i, "%"), false);
            Timber.tag("UploadVideo").d("uploadProgress called%s", i);
        }
    }
}

/*
 * Turns byte counts from a ProgressRequestBody into the upload notification for a cover picture.
 * Each call that is below the total works out a percentage and reposts notification 1. A call at
 * or past the total only logs.
 */
package app.upload;

import com.dorvovik.dorvovik.servies.UploadCoverPicToS3;

import timber.log.Timber;

public final class CoverProgressListener implements ProgressRequestBody.ProgressListener {
    public final UploadCoverPicToS3 service;

    public CoverProgressListener(UploadCoverPicToS3 service) {
        this.service = service;
    }

    @Override
    public final void onProgress(long written, long total) {
        UploadCoverPicToS3 service = this.service;
        // This is checked first, so a total of 0 or -1 (unknown length) with any bytes written
        // lands here, and the division below never sees a zero total.
        if (written >= total) {
            Timber.tag("UploadCoverPicToS3").d("onRequestProgress finish: ");
        } else if (total > 0) {

            double writtenBytes = (double) written;
            double totalBytes = (double) total;
            // For example, 512 of 2048 bytes gives 0.25 * 100 = 25.
            int progress = (int) (writtenBytes / totalBytes * 100.0);
            service.notificationBuilder.setContentText("Cover picture is getting uploaded.");
            service.notificationBuilder.setProgress(100, progress, true);
            service.notificationManager.notify(1, service.notificationBuilder.build());
            if (progress >= 100) {
                Timber.tag("UploadCoverPicToS3").d("onRequestProgress finish: ");
            }

            Timber.tag("UploadCoverPicToS3").d("uploadProgress called%s", new Object[]{progress});

        }
    }
}

/*
 * Turns the byte counts reported by ProgressRequestBody into a whole percentage and sends it to
 * the upload service as a progress notification with a matching title.
 */
package app.upload;

import com.dorvovik.dorvovik.servies.UploadVideoService;

import timber.log.Timber;

import app.util.helpers.AppHelpers;

/**
 * Reports the upload progress to the upload service.
 */

public final class UploadProgressListener implements ProgressRequestBody.ProgressListener {
    public final UploadVideoService uploadService;


    public UploadProgressListener(UploadVideoService uploadService) {
        this.uploadService = uploadService;
    }

    @Override
    public void onProgress(long sent, long total) {
        UploadVideoService uploadService = this.uploadService;
        // Once all bytes are sent, only a finish line is logged; no notification is sent from this
        // branch.
        if (sent >= total) {
            Timber.Tree logger = Timber.tag("UploadVideo");
            logger.d("onRequestProgress finish: ");
        } else if (total > 0) {
            // Truncates to a whole percent. Example: 512 of 2048 bytes gives 25, and the title is
            // built from Uploading, 25 and %, then sent with the flag false.
            int progressPercent = (int) ((double) sent / (double) total * 100D);
            if (progressPercent >= 100) {
                Timber.Tree logger = Timber.tag("UploadVideo");
                logger.d("onRequestProgress finish: ");
            }
            String title = AppHelpers.concatStringIntString("Uploading ", progressPercent, "%");
            uploadService.notifyProgress(progressPercent, title, false);
            Timber.Tree logger = Timber.tag("UploadVideo");
            logger.d("uploadProgress called%s", progressPercent);
        }
    }
}

package app.upload;

import com.dorvovik.dorvovik.servies.UploadVideoService;

import d0.a.a;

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
        if (sent >= total) {
            a.b_2 logger = a.a("UploadVideo");
            logger.a("onRequestProgress finish: ");
        } else if (total > 0) {
            int progressPercent = (int) ((double) sent / (double) total * 100D);
            if (progressPercent >= 100) {
                a.b_2 logger = a.a("UploadVideo");
                logger.a("onRequestProgress finish: ");
            }
            String title = AppHelpers.concatStringIntString("Uploading ", progressPercent, "%");
            uploadService.notifyProgress(progressPercent, title, false);
            a.b_2 logger = a.a("UploadVideo");
            logger.a("uploadProgress called%s", progressPercent);
        }
    }
}

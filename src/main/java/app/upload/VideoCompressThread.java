/*
 * Runs video compression for an UploadVideoService on its own thread, reading the source file,
 * target size, output file and option from the service. On failure it reports the stack trace and
 * records that compression did not happen. It then updates the notification and uploads the
 * original file instead.
 */
package app.upload;

import android.util.Log;

import app.video.VideoCompressor;

import com.dorvovik.dorvovik.servies.UploadVideoService;

import timber.log.Timber;

public class VideoCompressThread extends Thread {
    public final UploadVideoService.CompressTask owner;

    public VideoCompressThread(UploadVideoService.CompressTask compressTask) {
        this.owner = compressTask;
    }

    @Override
    public void run() {
        try {
            VideoCompressor videoCompressor = new VideoCompressor();
            videoCompressor.listener = new VideoCompressor.Listener() {};
            // The fields are read when the thread runs, so the service must have set them before
            // start().
            videoCompressor.compress(owner.uploadService.originalVideoFile, owner.uploadService.thumbWidth, owner.uploadService.thumbHeight, owner.uploadService.compressedVideoFile, owner.uploadService.compressOption);
        } catch (Throwable e) {
            String log = Log.getStackTraceString(e);
            e.printStackTrace();
            Timber.tag("UploadVideo").d("run: %s", log);
            String flags = UploadVideoService.DEFAULT_FLAGS;
            owner.uploadService.sendErrorLog(log, "media_codec_fails");
            owner.uploadService.putLog("compressed_from_media_codec", Boolean.FALSE);
            owner.uploadService.notifyProgress(1, "Uploading", false);
            // Compression failed: upload the original file instead
            owner.uploadService.uploadToServerFallback(owner.uploadService.originalVideoFile);
        }
    }
}

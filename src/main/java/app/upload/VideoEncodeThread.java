/*
 * Runs cutAndRemux on a background thread to combine the service's original video with its saved
 * audio file. On failure it sends the stack trace to the service's error log.
 */
package app.upload;

import android.util.Log;

import com.dorvovik.dorvovik.servies.UploadVideoService;

public class VideoEncodeThread extends Thread{
    public final UploadVideoService.CompressTask owner;

    public VideoEncodeThread(UploadVideoService.CompressTask compressTask) {
        this.owner = compressTask;
    }

    @Override
    public void run() {
        try {
            // Both paths come from the service's fields at run time, so both files must be set
            // before start().
            owner.uploadService.cutAndRemux(owner.uploadService.originalVideoFile.getAbsolutePath(), owner.uploadService.savedAudioFile.getAbsolutePath(), -1, -1, true, false);
        } catch (Exception e) {
            e.printStackTrace();
            String log = Log.getStackTraceString(e);
            String flags = UploadVideoService.DEFAULT_FLAGS;
            owner.uploadService.sendErrorLog(log, "media_codec_fails");
            // The muxer made its file before it failed; without it the upload that follows takes
            // the original video.
            owner.uploadService.mixedAudioVideoFile.delete();
        }
    }
}

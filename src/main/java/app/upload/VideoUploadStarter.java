/*
 * Decides which file an UploadVideoService uploads. When the mixed audio-and-video file exists and
 * the service is not yet finished, it starts LogoService for that file and uploads it. Otherwise
 * it uploads the file it was given. Both branches set finished before calling the upload, so a
 * second run takes the else branch.
 */
package app.upload;

import android.content.Context;
import android.content.Intent;

import com.dorvovik.dorvovik.servies.LogoService;
import com.dorvovik.dorvovik.servies.UploadVideoService;

import java.io.File;

public final class VideoUploadStarter implements Runnable {
    public final UploadVideoService service;
    public final File file;

    public VideoUploadStarter(UploadVideoService service, File file) {
        this.service = service;
        this.file = file;
    }

    @Override
    public final void run() {
        final UploadVideoService uploadVideoService = service;
        final File file = this.file;
        // The finished flag keeps the mixed-file path from running twice.
        if (uploadVideoService.mixedAudioVideoFile.exists() && !uploadVideoService.finished) {
            // Hand the mixed file to LogoService before uploading it
            try {
                Context context = uploadVideoService.getApplicationContext();
                Intent intent = new Intent(uploadVideoService.getApplicationContext(), LogoService.class);
                intent.putExtra("aws_video_file", uploadVideoService.mixedAudioVideoFile);
                intent.putExtra("thumb_width", uploadVideoService.thumbWidth);
                intent.putExtra("thumb_height", uploadVideoService.thumbHeight);
                // The start time is recorded on the service and also forms the file key, which is
                // "video_" followed by this millisecond value.
                uploadVideoService.uploadStartTime = System.currentTimeMillis();
                intent.putExtra("aws_file_key", "video_" + uploadVideoService.uploadStartTime);
                context.startService(intent);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            uploadVideoService.finished = true;
            uploadVideoService.uploadVideoToServer(uploadVideoService.mixedAudioVideoFile);
        } else {
            uploadVideoService.finished = true;
            uploadVideoService.uploadVideoToServer(file);
        }
    }

}

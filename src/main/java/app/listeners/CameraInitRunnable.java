/*
 * Runnable that builds a fresh output path and hands the recorded video path, the activity's audio
 * path and that output path to a.I.
 */
package app.listeners;

import com.dorvovik.dorvovik.BaseCameraActivity;

import n.a;

public final class CameraInitRunnable implements Runnable {
    public final BaseCameraActivity activity;
    public final String videoPath;

    public CameraInitRunnable(BaseCameraActivity baseCameraActivity, String str) {
        this.activity = baseCameraActivity;
        this.videoPath = str;
    }

    @Override
    public final void run() {
        // A new path is built on every run, so running twice gives two separate outputs.
        String outputPath = BaseCameraActivity.buildVideoOutputPath();
        // The same video and output paths also go into the UploadCallback, so the callback can
        // find both files once a.I reports back.
        a.I(videoPath, activity.audioPath, outputPath, 0.0F, 1.0F, new UploadCallback(activity, videoPath, outputPath));
    }
}

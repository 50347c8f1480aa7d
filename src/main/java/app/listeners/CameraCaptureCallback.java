/*
 * Receives the progress and outcome of processing the latest recorded clip and passes them back to
 * the camera activity. On either outcome it dismisses the progress dialog, calls deleteLastClip
 * and saves a path to drafts. On success it saves the output file; on failure it saves the last
 * clip's own path.
 */
package app.listeners;

import app.audio.VideoClip;

import com.dorvovik.dorvovik.BaseCameraActivity;

import java.io.File;
import java.util.List;

import video.VideoProcessListener;

public class CameraCaptureCallback implements VideoProcessListener {

    public final BaseCameraActivity activity;

    public final File file;

    public CameraCaptureCallback(BaseCameraActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }


    @Override
    public void onFailed() {
        activity.progressDialog.dismiss();
        final BaseCameraActivity activity = this.activity;
        List<VideoClip> clips = activity.clips;
        // The last clip's path is taken before deleteLastClip runs. An empty clips list makes get
        // throw IndexOutOfBoundsException.
        String lastFilePath = clips.get(clips.size() - 1).path;
        activity.deleteLastClip(false);
        activity.saveToDrafts(lastFilePath);
    }

    @Override
    public void onCompleted() {
        final BaseCameraActivity activity = this.activity;
        activity.progressDialog.dismiss();
        activity.deleteLastClip(true);
        activity.saveToDrafts(file.getAbsolutePath());
    }

    @Override
    public void onProgress(float progress) {
        float progress1 = progress;
        // Values above 1.0 are clamped, so 1.25 becomes 1.0. Values at or below 1.0, including
        // negatives, pass through unchanged.
        if (progress > 1.0F) {
            progress1 = 1.0F;
        }

        // Posting through runOnUiThread keeps the view update on the main thread, whichever thread
        // reports the progress.
        this.activity.runOnUiThread(new ProgressUpdateTask(this, progress1));
    }
}

/*
 * Routes a confirm-button press from a camera dialog to the camera activity, and the dialog id
 * given at construction picks the action. Id 102 flags the activity as saving to drafts and ends
 * the recording. Id 101 saves the newest clip to drafts: directly when its speed is 0, otherwise
 * by first writing a speed-changed copy under a progress dialog and handing the rest to a
 * CameraCaptureCallback. Any other id, or a null listener, does nothing, and a non-null listener
 * must be a BaseCameraActivity because it is cast to one.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.listeners.CameraCaptureCallback;
import app.audio.VideoClip;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.BaseCameraActivity;

import java.io.File;

public final class CameraDialogListener implements DialogInterface.OnClickListener {
    public final DialogUtils.AlertButtonListener cameraActivityListener;
    /**
     * Only 102 and 101 lead to an action; any other value makes onClick a no-op.
     */
    public final int dialogId;

    public CameraDialogListener(DialogUtils.AlertButtonListener cameraActivityListener, int i) {
        this.cameraActivityListener = cameraActivityListener;
        this.dialogId = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DialogUtils.AlertButtonListener cameraActivityListener = this.cameraActivityListener;
        int i2 = this.dialogId;

        if (cameraActivityListener != null) {
            BaseCameraActivity aActivity = (BaseCameraActivity) cameraActivityListener;
            if (i2 == 102) {
                // Set before finishRecording so that the activity can tell this finish is a draft
                // save.
                aActivity.isSavingToDrafts = true;
                aActivity.finishRecording();
            } else if (i2 == 101) {
                // Indexing size() - 1 needs at least one clip; an empty list throws
                // IndexOutOfBoundsException.
                VideoClip videoClip = (VideoClip) aActivity.clips.get(aActivity.clips.size() - 1);
                if (videoClip.speed == 0) {
                    // The path is read before deleteLastClip(false), so it still names the newest
                    // clip whatever that call does to the list.
                    String path = ((VideoClip) aActivity.clips.get(aActivity.clips.size() - 1)).path;
                    aActivity.deleteLastClip(false);
                    aActivity.saveToDrafts(path);
                } else {
                    aActivity.progressDialog = new Dialog(aActivity);
                    // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before
                    // setContentView.
                    aActivity.progressDialog.requestWindowFeature(1);
                    aActivity.progressDialog.setContentView(R.layout.dialog_preparing);
                    // Not cancelable, so back presses and outside taps cannot close it while the
                    // conversion runs.
                    aActivity.progressDialog.setCancelable(false);
                    // The dialog and its text and progress views are kept in activity fields, so
                    // code outside this method can update and close them.
                    aActivity.savingText = (TextView) aActivity.progressDialog.findViewById(R.id.saving);
                    aActivity.uploadProgressBar = (ProgressBar) aActivity.progressDialog.findViewById(R.id.progress_bar_uploading);
                    aActivity.uploadPercentText = (TextView) aActivity.progressDialog.findViewById(R.id.progress_bar_uploading_precent);
                    aActivity.progressDialog.show();
                    // The output folder sits under the external storage root and is created on
                    // first use.
                    File output = new File(new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/demoapp/Videos").toString());
                    if (!output.exists())
                        output.mkdirs();
                    // Converts the clip's stored speed value into the rate factor that
                    // changePlaybackSpeed expects.
                    float playbackSpeed = aActivity.getPlaybackSpeed(((VideoClip) aActivity.clips.get(aActivity.clips.size() - 1)).speed);
                    // The current time in milliseconds makes each output name distinct, giving
                    // fps<millis>.mp4 inside the Videos folder.
                    File file = new File(output, new StringBuilder("/fps").append(System.currentTimeMillis()).append(".mp4").toString());

                    // The callback gets the same File the conversion writes to, so it can pick up
                    // the result when the conversion ends.
                    aActivity.changePlaybackSpeed(((VideoClip) aActivity.clips.get(aActivity.clips.size() - 1)).path, file.getAbsolutePath(), playbackSpeed, 3, new CameraCaptureCallback(aActivity, file));
                }
            }
        }

    }

}

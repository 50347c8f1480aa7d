/*
 * Handles a button press on a camera exit dialog. Id 102 discards the whole session: it deletes
 * any merged video, clears the clips and finishes the activity. Id 101 removes only the last clip,
 * with the flag true. Other ids, or a null listener, do nothing.
 */
package app.ui.dialog;

import android.content.DialogInterface;

import com.dorvovik.dorvovik.BaseCameraActivity;

public final class CameraExitListener implements DialogInterface.OnClickListener {
    public final DialogUtils.AlertButtonListener cameraActivityListener;
    public final int dialogId;

    public CameraExitListener(DialogUtils.AlertButtonListener cameraActivityListener, int i) {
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
                String str = aActivity.mergedVideoPath;
                // A null or empty mergedVideoPath means no merged file exists, so deleteVideoFile
                // is skipped.
                if (str != null && !str.isEmpty()) {
                    aActivity.deleteVideoFile(aActivity.mergedVideoPath);
                }
                // Clips are reset before finish(), so the activity closes with an empty clip list.
                aActivity.resetClips();
                aActivity.finish();
            } else if (i2 == 101) {
                aActivity.deleteLastClip(true);
            }
            }


        }
}

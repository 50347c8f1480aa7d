/*
 * Handles a dialog button press while leaving the upload screen: if the activity holds a draft id,
 * it saves the video back to that draft; otherwise it closes the screen.
 */
package app.picker;

import android.content.DialogInterface;

import com.dorvovik.dorvovik.upload_video.activities.UploadNewPage;

public final class BackPressClickListener implements DialogInterface.OnClickListener {
    public final UploadNewPage activity;

    public BackPressClickListener(UploadNewPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        UploadNewPage activity = this.activity;
        String draftId = activity.draftId;
        // A null id and an empty id both count as no draft, and the which argument is ignored, so
        // every button takes this same path.
        if (draftId != null && !draftId.isEmpty()) {
            activity.saveVideoToDraft();
        } else {
            activity.finish();
        }
    }
}

/*
 * Dialog button handler that opens the drafts screen and then finishes the upload activity, so
 * pressing back from the drafts screen does not return to the abandoned upload.
 */
package app.picker;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.dorvovik.dorvovik.DraftPage;
import com.dorvovik.dorvovik.upload_video.activities.UploadNewPage;

public final class ExitDraftClickListener implements DialogInterface.OnClickListener {
    public final UploadNewPage activity;

    public ExitDraftClickListener(UploadNewPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Activity activity = this.activity;
        activity.startActivity(new Intent(activity, DraftPage.class));
        activity.finish();
    }
}

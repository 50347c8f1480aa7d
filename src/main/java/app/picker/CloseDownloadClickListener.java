/*
 * Dialog button handler that stores "no" under the "close_download" key in Paper's default book
 * and then finishes the upload activity.
 */
package app.picker;

import android.app.Activity;
import android.content.DialogInterface;

import com.dorvovik.dorvovik.upload_video.activities.UploadNewPage;

import io.paperdb.Paper;

public final class CloseDownloadClickListener implements DialogInterface.OnClickListener {
    public final UploadNewPage activity;

    public CloseDownloadClickListener(UploadNewPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Activity activity = this.activity;
        // The pressed button is ignored, so every button stores the flag and closes the screen.
        Paper.book().write("close_download", "no");
        activity.finish();
    }
}

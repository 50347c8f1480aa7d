/*
 * Handles a dialog button on the upload page by calling onBackPressed, ignoring both the dialog
 * and which button was pressed.
 */
package app.upload2;

import android.content.DialogInterface;

import com.dorvovik.dorvovik.upload_video.UploadVideoPage;

public final class UploadExitDialogListener implements DialogInterface.OnClickListener {

    public final UploadVideoPage page;

    public UploadExitDialogListener(UploadVideoPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.page.onBackPressed();
    }
}

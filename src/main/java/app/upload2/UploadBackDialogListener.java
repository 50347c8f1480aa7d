/*
 * Handles a dialog button on the upload page by calling its onBackPressed; neither the dialog nor
 * the pressed button is consulted.
 */
package app.upload2;

import android.content.DialogInterface;

import com.dorvovik.dorvovik.upload_video.UploadVideoPage;

public final class UploadBackDialogListener implements DialogInterface.OnClickListener {

    public final UploadVideoPage page;

    public UploadBackDialogListener(UploadVideoPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.page.onBackPressed();
    }
}

/*
 * On click, reports an upload for the request code with a null file and an empty string, then
 * dismisses the dialog. showPictureSelectDialog uses it for the profile-picture button.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.view.View;

public final class UploadClickListener implements View.OnClickListener {
    public final DialogUtils.UploadListener uploadListener;
    public final int requestCode;
    public final AlertDialog dialog;

    public UploadClickListener(DialogUtils.UploadListener uploadListener, int i, AlertDialog alertDialog) {
        this.uploadListener = uploadListener;
        this.requestCode = i;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        this.uploadListener.onUpload(this.requestCode, null, "");
        this.dialog.dismiss();
    }
}

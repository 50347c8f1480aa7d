/*
 * Tells an UploadListener that the option at the stored position was cancelled, then dismisses the
 * AlertDialog. SaveImageListener uses the same listener type for the success path, onUpload.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.view.View;

public final class OptionSelectListener implements View.OnClickListener {
    public final DialogUtils.UploadListener saveListener;
    public final int position;
    public final AlertDialog alertDialog;

    public OptionSelectListener(DialogUtils.UploadListener saveListener, int i, AlertDialog alertDialog) {
        this.saveListener = saveListener;
        this.position = i;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        DialogUtils.UploadListener saveListener = this.saveListener;
        int i = this.position;

        AlertDialog alertDialog = this.alertDialog;

        // Unlike ItemSelectListener there is no null check here, so saveListener must be set.
        saveListener.onCancelled(i);
        alertDialog.dismiss();

    }
}

/*
 * Reports a positive choice for the stored position to a ConfirmListener and then closes the
 * AlertDialog. CancelListener covers the negative path for the same listener type, calling
 * onNegativeClicked on cancel.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.view.View;

public final class ItemSelectListener implements View.OnClickListener {
    public final DialogUtils.ConfirmListener dialogResultListener;
    public final int position;
    public final AlertDialog alertDialog;

    public ItemSelectListener(DialogUtils.ConfirmListener dialogResultListener, int i, AlertDialog alertDialog) {
        this.dialogResultListener = dialogResultListener;
        this.position = i;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {

        DialogUtils.ConfirmListener dialogResultListener = this.dialogResultListener;
        int i = this.position;
        AlertDialog alertDialog = this.alertDialog;

        // The dialog is dismissed whether or not a listener is there to be told.
        if (dialogResultListener != null) {
            // The callback runs while the dialog is still showing, and the dismissal follows it.
            dialogResultListener.onPositiveClicked(i);
        }
        alertDialog.dismiss();

    }
}

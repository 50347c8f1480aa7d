/*
 * Backs the negative button of the general dialog. A click reports the request code to
 * ConfirmListener.onNegativeClicked when a listener was given, then dismisses the dialog.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final DialogUtils.ConfirmListener confirmListener;
    public final int requestCode;
    public final AlertDialog dialog;

    public ButtonClickListener(DialogUtils.ConfirmListener confirmListener, int i, AlertDialog alertDialog) {
        this.confirmListener = confirmListener;
        this.requestCode = i;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        DialogUtils.ConfirmListener confirmListener = this.confirmListener;
        int i = this.requestCode;
        AlertDialog alertDialog = this.dialog;
        // The dialog is dismissed whether or not a listener is there to be told.
        if (confirmListener != null) {
            // The listener runs before dismiss, so the dialog is still showing while it runs.
            confirmListener.onNegativeClicked(i);
        }
        alertDialog.dismiss();
    }
}

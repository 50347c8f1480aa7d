package app.ui.dialog;

import android.app.AlertDialog;
import android.view.View;

/**
 * Reports the chosen item position and closes the dialog.
 */
public final class ItemSelectListener implements View.OnClickListener {
    public final DialogUtils.DialogResultListener dialogResultListener;
    public final int position;
    public final AlertDialog alertDialog;

    public ItemSelectListener(DialogUtils.DialogResultListener dialogResultListener, int i, AlertDialog alertDialog) {
        this.dialogResultListener = dialogResultListener;
        this.position = i;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {

        DialogUtils.DialogResultListener dialogResultListener = this.dialogResultListener;
        int i = this.position;
        AlertDialog alertDialog = this.alertDialog;

        // With no listener the dialog stays open, since the dismiss is inside this check.
        if (dialogResultListener != null) {
            dialogResultListener.onItemSelected(i);
            alertDialog.dismiss();
        }

    }
}

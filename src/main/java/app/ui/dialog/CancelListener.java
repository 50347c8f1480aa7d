/*
 * Turns a dialog cancel, such as a back press or an outside tap, into onNegativeClicked with the
 * stored position. This happens only when notifyOnCancel is true and a listener is present.
 */
package app.ui.dialog;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final DialogUtils.ConfirmListener dialogResultListener;
    /**
     * When false, a cancel is silent and the listener hears nothing.
     */
    public final boolean notifyOnCancel;
    public final int position;

    public CancelListener(DialogUtils.ConfirmListener dialogResultListener, boolean z, int i) {
        this.dialogResultListener = dialogResultListener;
        this.notifyOnCancel = z;
        this.position = i;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogUtils.ConfirmListener dialogResultListener = this.dialogResultListener;
        boolean z = this.notifyOnCancel;
        int i = this.position;

        if (dialogResultListener != null && z) {
            dialogResultListener.onNegativeClicked(i);
        }

    }


}

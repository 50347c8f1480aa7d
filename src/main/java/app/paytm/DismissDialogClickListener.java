/*
 * Dismisses the PaytmNumberDialog's main dialog on click, reading the dialog field at click time
 * rather than at construction.
 */
package app.paytm;

import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {

    public final PaytmNumberDialog dialog;

    @Override
    public final void onClick(View view) {

        this.dialog.dialog.dismiss();

    }

    public DismissDialogClickListener(PaytmNumberDialog paytmNumberDialog) {
        this.dialog = paytmNumberDialog;
    }
}

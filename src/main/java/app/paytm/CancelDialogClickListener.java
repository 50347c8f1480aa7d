/*
 * Closes the PaytmNumberDialog's main dialog when the view it is attached to is clicked; show()
 * attaches it to the cancel text.
 */
package app.paytm;

import android.view.View;

public final class CancelDialogClickListener implements View.OnClickListener {

    public final PaytmNumberDialog dialog;

    @Override
    public final void onClick(View view) {
        this.dialog.dialog.dismiss();
    }

    public CancelDialogClickListener(PaytmNumberDialog paytmNumberDialog) {
        this.dialog = paytmNumberDialog;
    }
}

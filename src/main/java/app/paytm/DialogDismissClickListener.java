/*
 * Dismisses the Dialog it was built with on click; showVerifiedDialog uses it for the done button
 * of its own screen.
 */
package app.paytm;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {

    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }

    public DialogDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }
}

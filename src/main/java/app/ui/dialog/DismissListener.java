/*
 * Closes the given AlertDialog when the view it is attached to is clicked, and does nothing else.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.view.View;

public final class DismissListener implements View.OnClickListener {
    public final AlertDialog alertDialog;

    public DismissListener(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        this.alertDialog.dismiss();
    }
}

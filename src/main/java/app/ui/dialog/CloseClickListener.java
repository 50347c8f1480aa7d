/*
 * Dismisses the given AlertDialog on click; the picture-select dialog uses it for its cross
 * button.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CloseClickListener(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}

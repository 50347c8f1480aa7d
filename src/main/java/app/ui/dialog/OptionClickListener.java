/*
 * Dismisses the dialog, then reports the clicked option's position to
 * OptionListener.onItemClicked. With a null listener, the click only closes the dialog.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.view.View;

public final class OptionClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final DialogUtils.OptionListener optionListener;
    public final int position;

    public OptionClickListener(AlertDialog alertDialog, DialogUtils.OptionListener optionListener, int i) {
        this.dialog = alertDialog;
        this.optionListener = optionListener;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog alertDialog = this.dialog;
        DialogUtils.OptionListener optionListener = this.optionListener;
        int i = this.position;
        alertDialog.dismiss();
        if (optionListener != null) {
            optionListener.onItemClicked(i);
        }
    }
}

/*
 * Closes the BanUserDialog it is given when the dialog's close button is tapped, without sending
 * anything.
 */
package app.report;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {

    public final BanUserDialog dialog;

    public CancelClickListener(BanUserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}

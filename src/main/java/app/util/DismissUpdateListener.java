/*
 * Click listener that dismisses the dialog in the given UpdateDialog's updateDialog field, reading
 * the field when the click happens.
 */
package app.util;

import android.view.View;

public final class DismissUpdateListener
implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        this.owner.updateDialog.dismiss();
    }

    public DismissUpdateListener(UpdateDialog updateDialog) {
        this.owner = updateDialog;
    }

    public final UpdateDialog owner;
}

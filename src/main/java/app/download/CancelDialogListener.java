package app.download;

import android.content.DialogInterface;

/**
 * Shared stateless listener for a dialog's negative button.
 */
public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public static final CancelDialogListener INSTANCE = new CancelDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog closes itself; nothing else to do.
    }

}

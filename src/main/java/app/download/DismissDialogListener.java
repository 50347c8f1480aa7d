package app.download;

import android.content.DialogInterface;

/**
 * Shared stateless listener for a dialog's dismiss button.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog closes itself; nothing else to do.
    }

}

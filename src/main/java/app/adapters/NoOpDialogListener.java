/*
 * A dialog button handler that does nothing; it holds no state, so one shared static instance
 * serves every use.
 */
package app.adapters;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    public static final NoOpDialogListener instance = new NoOpDialogListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}

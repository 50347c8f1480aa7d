/*
 * A stateless dialog button handler whose click does nothing, exposed as one shared static
 * instance.
 */
package app.adapters;

import android.content.DialogInterface;

public final class NoOpDialogListenerTwo implements DialogInterface.OnClickListener {
    public static final NoOpDialogListenerTwo instance = new NoOpDialogListenerTwo();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}

/*
 * Dialog button listener that cancels the dialog owned by the given month/year picker fragment,
 * whichever button was pressed.
 */
package app.util;

import android.content.DialogInterface;

public final class CancelDialogListener
implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // Cancels through the fragment's own dialog, not through the DialogInterface argument.
        this.fragment.getDialog().cancel();
    }

    public CancelDialogListener(MonthYearPickerDialog monthYearPickerDialog) {
        this.fragment = monthYearPickerDialog;
    }

    public final MonthYearPickerDialog fragment;
}

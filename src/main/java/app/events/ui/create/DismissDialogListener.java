/*
 * Stateless dialog button handler, shared through INSTANCE, that only dismisses the dialog,
 * whichever button was pressed.
 */
package app.events.ui.create;

import android.content.DialogInterface;

import com.dorvovik.dorvovik.bolo_new.ui.bookings.createNewEvent.CreateNewEventPage;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final static DismissDialogListener INSTANCE;

    static {
        INSTANCE = new DismissDialogListener();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String tag = CreateNewEventPage.TAG;
        dialog.dismiss();
    }
}

/*
 * Dialog button handler that closes the whole create-event page by finishing it, whichever button
 * was pressed.
 */
package app.events.ui.create;

import android.content.DialogInterface;

import com.dorvovik.dorvovik.bolo_new.ui.bookings.createNewEvent.CreateNewEventPage;

public final class FinishActivityListener implements DialogInterface.OnClickListener {
    public final CreateNewEventPage page;

    public FinishActivityListener(CreateNewEventPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.page.finish();
    }
}

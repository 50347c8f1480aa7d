/*
 * Finishes the activity behind the MarkerListener when the dialog closes for any reason. The
 * listener must be a CreateNewEventPage, or the cast throws ClassCastException.
 */
package app.ui.dialog;

import android.content.DialogInterface;

import com.dorvovik.dorvovik.bolo_new.ui.bookings.createNewEvent.CreateNewEventPage;

public final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    public final DialogUtils.MarkerListener markerListener;

    public FinishOnDismissListener(DialogUtils.MarkerListener markerListener) {
        this.markerListener = markerListener;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ((CreateNewEventPage) this.markerListener).finish();
    }
}

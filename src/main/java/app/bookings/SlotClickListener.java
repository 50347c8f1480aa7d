/*
 * Button click handler that fixes a booking and its adapter position at bind time. It forwards
 * each tap to the owning adapter's joinSession, which decides between opening the session, opening
 * the payment page or doing nothing.
 */
package app.bookings;

import android.view.View;

public final class SlotClickListener implements View.OnClickListener {
    public final BookingsAdapter.BookingViewHolder holder;
    public final Booking booking;
    public final int position;

    public SlotClickListener(BookingsAdapter.BookingViewHolder holder, Booking booking, int position) {
        this.holder = holder;
        this.booking = booking;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        holder.getAdapter().joinSession(booking, position);
    }
}

/*
 * Observes the published bookings list, gives it to the screen's adapter and redraws every row.
 * The empty-state text is hidden when the list has items and shown when it is null or empty.
 */
package app.bookings;

import android.view.View;

import androidx.lifecycle.Observer;

import com.dorvovik.dorvovik.bookings.MyBookingsPage;

import java.util.List;

public final class BookingsObserver implements Observer {
    public final MyBookingsPage activity;

    public BookingsObserver(MyBookingsPage activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        List<Booking> list = (List<Booking>) o;
        if (list != null && !list.isEmpty()) {
            activity.noBookingsText.setVisibility(View.GONE);
        } else {
            activity.noBookingsText.setVisibility(View.VISIBLE);
        }
        BookingsAdapter adapter = activity.adapter;
        // The adapter keeps this exact list reference, null included, and getItemCount turns null
        // into zero rows.
        adapter.bookings = list;
        adapter.notifyDataSetChanged();
    }
}

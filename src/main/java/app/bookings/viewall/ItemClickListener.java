/*
 * Click listener for an event card's details button. It reaches the adapter through the holder and
 * passes the stored row index to the adapter's clickHandler.
 */
package app.bookings.viewall;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final EventAdapter.EventViewHolder holder;
    public final int position;

    public ItemClickListener(EventAdapter.EventViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        holder.adapter.clickHandler.onIndexSelected(position);
    }
}

/*
 * Reacts to a new slots list by showing or hiding the empty-list text, moving the page number
 * forward and handing the list to the adapter for a full redraw.
 */
package app.bookings.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import com.dorvovik.dorvovik.bookings.creators.MySlotsPage;

import java.util.List;

public final class SlotsChangedObserver implements Observer {
    public final MySlotsPage page;

    public SlotsChangedObserver(MySlotsPage page) {
        this.page = page;
    }

    @Override
    public final void onChanged(Object obj) {
        MySlotsPage page = this.page;
        List slots = (List) obj;
        if ((slots == null) || slots.isEmpty())
            page.noSlotsText.setVisibility(View.VISIBLE);
        else {
            // Only a non-empty list advances the page, so after an empty one the next fetch asks
            // for the same page again.
            page.viewModel.pageNumber = (page.viewModel.pageNumber + 1);
            page.noSlotsText.setVisibility(View.GONE);
        }

        BookingsAdapter adapter = page.adapter;
        adapter.bookings = slots;
        adapter.notifyDataSetChanged();
    }
}

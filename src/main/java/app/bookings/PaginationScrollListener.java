/*
 * Requests the next booked-shows page when the user has dragged the list and the visible rows
 * reach within two rows of the end. The screen's userScrolled flag ensures that only user drags,
 * and not layout or programmatic scrolls, lead to a fetch. The repository's loading flag blocks
 * fetching once paging has ended.
 */
package app.bookings;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.dorvovik.bookings.MyBookingsPage;

public class PaginationScrollListener extends RecyclerView.OnScrollListener {
    public final MyBookingsPage activity;

    public PaginationScrollListener(MyBookingsPage activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            activity.userScrolled = true;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Assumes the list uses a LinearLayoutManager; any other manager makes this cast throw.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        // For example, with 20 items and 5 visible from position 13, 5 + 13 = 18 >= 18, so a fetch
        // starts. userScrolled is cleared first, so a fresh drag is needed before the next fetch.
        if (activity.userScrolled && !activity.viewModel.bookingsState.loading && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount - 2) {
            activity.userScrolled = false;
            activity.viewModel.bookingsState.fetchBookedShows(activity);
        }
    }
}

/*
 * Loads the next slots page while the user scrolls near the end of the list, at most once per
 * drag.
 */
package app.bookings.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.dorvovik.bookings.creators.MySlotsPage;

public class MySlotsScrollListener extends RecyclerView.OnScrollListener {
    public final MySlotsPage page;
    public MySlotsScrollListener(MySlotsPage page) {
        this.page = page;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // loadMore is armed only when a drag starts, so layout passes and other onScrolled calls
        // cannot trigger a fetch on their own.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
            page.loadMore = true;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int xOffset, int yOffset) {
        super.onScrolled(recyclerView, xOffset, yOffset);
        // Assumes the list uses a LinearLayoutManager; any other kind makes this cast throw.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int visibleCount =  linearLayoutManager.getChildCount();
        int totalCount =  linearLayoutManager.getItemCount();
        int firstVisible =  linearLayoutManager.findFirstVisibleItemPosition();
        // Fetch the next page once the user has dragged close to the end of the list
        if (page.loadMore && ((visibleCount + firstVisible) >= (totalCount - 2)))
        {
            page.loadMore = false;
            page.viewModel.fetchMySlots(page);
        }
    }
}

/*
 * Pages a RecyclerView list on behalf of ViewAllEventsPage. Starting a drag arms the page's
 * loading flag. Each later scroll event checks whether the list is near its end and, if so, asks
 * the page's view model for the next page and disarms the flag, so one drag issues at most one
 * request.
 */
package app.bookings.viewall

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvovik.dorvovik.bolo_new.ui.bookings.view_all.ViewAllEventsPage

class EndlessScrollListener(
    private val page: ViewAllEventsPage,
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            page.loading = true
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val firstVisibleItemPosition: Int = layoutManager.findFirstVisibleItemPosition()
        val totalItemCount: Int = layoutManager.itemCount

        // Request the next page once the list is within 6 items of its end
        if (page.loading && !page.viewModel.endReached) {
            // For example, with 20 items loaded and item 14 the first visible, 20 <= 14 + 6 holds
            // and a load starts, while at item 13 it does not.
            if (totalItemCount <= firstVisibleItemPosition + 6) {
                page.viewModel.loadBookings()
                page.loading = false
            }
        }

    }

}

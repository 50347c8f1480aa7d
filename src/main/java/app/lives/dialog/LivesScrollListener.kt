/*
 * Drives paging for the dialog's live list. A drag gesture arms the fragment's loadingMore flag,
 * and a later scroll near the end of the list asks the view model for the next page and disarms
 * the flag, so each drag triggers at most one page request.
 */
package app.lives.dialog

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class LivesScrollListener(
        private val fragment: MoreLivesDialogFragment,
        private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            fragment.run {
                loadingMore = true
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = layoutManager.itemCount
        // For example, with 20 items and the last visible item at position 14, 14 + 6 = 20 meets
        // the threshold and a page is requested.
        val pastVisibleItemCount = layoutManager.findLastVisibleItemPosition()
        // Load the next page once the last visible item is within six items of the end
        if (fragment.loadingMore &&
                !fragment.viewModel.liveEventsExhausted &&
                pastVisibleItemCount + 6 >= visibleItemCount) {
            fragment.viewModel.loadLiveEvents(false, fragment.eventSource)
            fragment.loadingMore = false
        }
    }
}

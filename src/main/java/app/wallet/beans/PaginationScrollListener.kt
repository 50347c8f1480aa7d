/*
 * Loads more bean transactions as the user scrolls near the end of the list. A drag sets the
 * fragment's loading flag. onScrolled then requests the next page once the last visible item is
 * within six of the item count, unless diamondsEnded is set, and clears the flag.
 */
package app.wallet.beans

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PaginationScrollListener(private val fragment: BeansHistoryFragment, layoutManager: LinearLayoutManager) :
        RecyclerView.OnScrollListener() {

    private val layoutManager: LinearLayoutManager = layoutManager

    override fun onScrollStateChanged(
            recyclerView: RecyclerView,
            newState: Int,
    ) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            fragment.loading = true
        }
    }

    override fun onScrolled(
            recyclerView: RecyclerView,
            dx: Int,
            dy: Int
    ) {
        super.onScrolled(recyclerView, dx, dy)
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        val totalItemCount = layoutManager.itemCount
        fragment.run {
            if (loading && !viewModel.diamondsEnded) {
                // With 20 items loaded, reaching position 14 (14 + 6 = 20) triggers the request.
                if (totalItemCount <= lastVisibleItem + 6) {
                    viewModel.getBeansTransactions(false)
                    loading = false
                }
            }
        }
    }

}

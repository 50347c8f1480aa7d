/*
 * Requests the next page of gift transactions as the user drags the list near its end. The start
 * of a drag sets the fragment's isDragging flag; onScrolled then loads once and clears the flag,
 * so each drag asks for at most one page.
 */
package app.gifts

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class TxnScrollListener(
    private val fragment: GiftsFragment,
    private val llManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            fragment.isDragging = true
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val firstVisibleItem = llManager.findFirstVisibleItemPosition()
        // Despite its name, visibleItems holds the total item count of the layout manager, not the
        // number on screen.
        val visibleItems = llManager.itemCount
        // load the next page once the user drags close to the end of the list
        val t = firstVisibleItem + 6
        // Example: with 20 items and position 14 first visible, t is 20, so a page loads; at
        // position 13, t is 19 and nothing is requested. While giftsEnded is true, no request is
        // made.
        if (fragment.isDragging && !fragment.viewModel.giftsEnded) {
            if (visibleItems <= t) {
                fragment.viewModel.getGiftsTransactions(false)
                fragment.isDragging = false
            }
        }
    }
}

/*
 * Drives endless scrolling for the diamond transaction list. A drag sets the fragment's
 * loadingMore flag. A later scroll near the end then requests the next page once and clears the
 * flag until the next drag.
 */
package app.diamonds

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

public class ScrollListener(
    diamondsSummaryFragment: DiamondsSummaryFragment,
    private val layoutManager: LinearLayoutManager,
) :
    RecyclerView.OnScrollListener() {
    val fragment = diamondsSummaryFragment

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
            fragment.loadingMore = true
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val firstVisibleItemPosition: Int = layoutManager.findFirstVisibleItemPosition()
        val totalItemCount: Int =
            layoutManager.itemCount
        if (fragment.loadingMore)
            if (!fragment.getViewModel().diamondsEnded) {
                // With 20 items and the first visible item at position 14, the check 20 <= 20
                // fires the request, while at position 13 it waits.
                if (totalItemCount <= firstVisibleItemPosition + 6) {
                    fragment.getViewModel().getDiamondsTransactions(false)
                    fragment.loadingMore = false
                }
            }
    }
}

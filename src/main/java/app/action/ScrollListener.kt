/*
 * Pages the coupon list. Starting a drag arms page.loaded. The next scroll that brings the last
 * visible item within six of the end then calls fetchCoupons once and disarms the flag until
 * another drag starts. Nothing is fetched after the view model reports endReached.
 */
package app.action

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvovik.dorvovik.bolo_action.BoloActionPage

class ScrollListener(
    private val page: BoloActionPage,
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Despite its name, this is the position of the last visible item, not a count.
        val totalItems = layoutManager.findLastVisibleItemPosition()
        val totalPosts = layoutManager.itemCount

        // load the next page once the list is scrolled to within 6 items of its end
        val loadFive = (totalItems + 6)
        // A null viewModel turns endReached into null!!, which throws, so the view model must be
        // set before the user scrolls.
        if (page.loaded && page.viewModel?.endReached!!.not()) {
            // Example: with itemCount 20, a last visible position of 14 gives 20 <= 20 and
            // fetches, while a position of 13 gives 20 <= 19 and does not.
            if (totalPosts <= loadFive) {
                page.viewModel!!.fetchCoupons(page)
                // Many onScrolled calls arrive during one drag, and clearing the flag stops them
                // from fetching the same page again.
                page.loaded = false
            }
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // Only a new drag re-arms loading, so a fling that continues without touch cannot
            // trigger a second fetch.
            page.loaded = true
        }
    }

}

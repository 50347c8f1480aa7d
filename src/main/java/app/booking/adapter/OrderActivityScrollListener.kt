/*
 * Asks the OrderActivity's view model for more reviews when scrolling brings the last visible row
 * within six rows of the end. The activity's purchasable flag is set when a drag starts and
 * cleared after one request, so each drag triggers at most one fetch. No fetch happens once
 * reviewsExhausted is true.
 */
package app.booking.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvovik.dorvovik.bolo_new.ui.orders.OrderActivity

class OrderActivityScrollListener(
    private val activity: OrderActivity,
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        // the user started dragging the list
        if(newState == RecyclerView.SCROLL_STATE_DRAGGING) { activity.purchasable = true }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val lastVisibleIndex = layoutManager.findLastVisibleItemPosition()
        val itemCount = layoutManager.itemCount
        if( activity.purchasable && !activity.viewModel.reviewsExhausted ) {
            // load the next page when the end of the list is near
            if( itemCount <= (lastVisibleIndex + 6)) {
                activity.viewModel.fetchReviews()
                activity.purchasable = false
            }
        }
    }
}

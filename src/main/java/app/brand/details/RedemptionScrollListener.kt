package app.brand.details

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvovik.dorvovik.bolo_new.ui.brand_partnership.AllRedemptionsActivity

class RedemptionScrollListener(
    private val activity: AllRedemptionsActivity,
val layoutManager: LinearLayoutManager
):RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Only a user drag arms paging. Other scroll events cannot start a new request until the
        // next drag.
        if (newState==RecyclerView.SCROLL_STATE_DRAGGING){
            activity.flag = true
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        var scrollOutItems = layoutManager.findFirstVisibleItemPosition()
        var totalItems = layoutManager.itemCount

        // A page is requested once the first visible position plus 6 reaches the item count. For example,
        // 14 + 6 = 20 with 20 items triggers a load.
        if (activity.flag && !activity.viewModel.endReached) {
            // request the next page a few items before the end of the list
            scrollOutItems += 6
            if (totalItems <= scrollOutItems){
                activity.viewModel.loadRedemptions()
                // Clearing the flag stops further scroll events from sending duplicate requests
                // for the same page.
                activity.flag = false
            }
        }
    }
}

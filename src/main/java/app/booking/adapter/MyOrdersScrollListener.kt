package app.booking.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recharge.state.Resource
import com.dorvovik.dorvovik.bolo_new.ui.orders.MyOrdersPage

/**
 * Requests the next page of orders when the last visible item is within six items of the end, once
 * per drag and not while a page is loading.
 */
class MyOrdersScrollListener(
    private val page: MyOrdersPage,
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        // the user started dragging the list
        if(newState == RecyclerView.SCROLL_STATE_DRAGGING) { page.isLoading = true }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val lastVisibleIndex = layoutManager.findLastVisibleItemPosition()
        val itemCount = layoutManager.itemCount
        // The page flag is set on drag and cleared after one request, so flings without a new drag
        // trigger at most one load; none starts while the previous page is still on its way.
        if( page.isLoading && !page.viewModel.isLastPage && page.viewModel.ordersState.value?.status != Resource.Status.LOADING ) {
            // load the next page when the end of the list is near
            if( itemCount <= (lastVisibleIndex + 6)) {
                page.viewModel.getOrdersList()
                page.isLoading = false
            }
        }
    }
}

/*
 * Pages in more gifts as the user drags the grid. A drag sets the dialog's userScrolling flag. A
 * later scroll that brings the last fully visible item within six of the end requests the next
 * page, unless gifts are exhausted or a load is already running. Clearing the flag after a request
 * means another drag is needed before the next page.
 */
package app.gifts.dialog

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GiftsScrollListener(
    private val context: GiftsDialogFragment,
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) context.userScrolling = true
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemPosition =
            layoutManager.findLastCompletelyVisibleItemPosition()
        val itemPosition: Int = layoutManager.getItemCount()
        // Example: with 20 items the check passes once position 14 or later is fully visible (20
        // <= 14 + 6). If no item is fully visible, the position is -1, and only lists of 5 or
        // fewer items pass.
        if (context.userScrolling && !context.viewModel.giftsExhausted && itemPosition <= (visibleItemPosition
                    + 6)) {
            if (!context.viewModel.giftsLoading) {
                context.viewModel.loadGifts(false)
                context.userScrolling = false
            }
        }

    }

}

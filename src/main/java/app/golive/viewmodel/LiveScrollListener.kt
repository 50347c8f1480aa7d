/*
 * Triggers loading more events when a user drag brings the list near its end. A drag sets
 * userScrolling, and the next qualifying scroll calls loadLiveEvents(false) and clears the flag,
 * so one drag requests at most one load. Nothing happens once endReached is set or while loading
 * is true.
 */
package app.golive.viewmodel

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LiveScrollListener(private val fragment: LiveFragment, private val layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            fragment.userScrolling = true
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        val totalItemCount = layoutManager.itemCount
        if (fragment.userScrolling && !fragment.viewModel.endReached) {
            // Load the next page once the user is within 6 items of the end
            if (totalItemCount <= lastVisibleItemPosition + 6 && !fragment.viewModel.loading) {
                fragment.viewModel.loadLiveEvents(false)
                fragment.userScrolling = false
            }
        }
    }
}

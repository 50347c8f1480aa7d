package app.bookings.slots

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvovik.dorvovik.bolo_new.ui.bookings.available_slots.AvailableSlotPage

class SlotScrollListener(
        private val page: AvailableSlotPage,
        private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // The first visible position and the item count bound the check below.
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.itemCount
        // Request the next page of slots once the list is scrolled close to its end
        if (page.hasLoadedSlots && !page.viewModel.isAtEnd && last <= first + 6) {
            page.viewModel.loadSlots()
            page.hasLoadedSlots = false
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Only a user drag re-arms loading, so programmatic scrolls never request more slots.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            page.hasLoadedSlots = true
        }
    }
}

/*
 * Pages through the slots of one event and books a slot, reporting each result through LiveData.
 * Each successful loadSlots call appends the fetched page to slots, posts the whole accumulated
 * list, and moves page forward; an empty page sets isAtEnd instead. Set event through updateEvent
 * before loading, because the request sends its id. Booking runs in the same viewModelScope
 * through the bookEvent extension, which reads name and email from this object.
 */
package app.bookings.slots

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bookings.BookedShowsRepository
import app.event.GetEventsResponse
import app.event.PostBookingResponse
import app.event.SlotData
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import app.recharge.state.Resource.Status
import io.paperdb.Paper
import kotlinx.coroutines.launch

class AvailableSlotsViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Receives LOADING first, then either SUCCESS with the accumulated slots or ERROR with the
     * caught exception.
     */
    val slotsLiveData = MutableLiveData<Resource<List<SlotData>>>()
    var event: GetEventsResponse? = null
    var slots: MutableList<SlotData> = mutableListOf()
    var name: String? = null
    var email: String? = null
    var isAtEnd = false
    /**
     * Starts at 1 and grows only after a non-empty page. If pages 1 and 2 return items and page 3
     * returns none, page stays 3 and isAtEnd becomes true.
     */
    var page = 1L

    fun loadSlots() {
        // When bookings are disabled, nothing is posted, not even LOADING.
        if (!BookedShowsRepository.isBookingsEnabled()) return
        slotsLiveData.value = Resource(Status.LOADING, null, null, null, null)

        viewModelScope.launch {
            try {
                val accessToken = Paper.book().read<String>("access_token")
                // A missing or empty token ends the coroutine, so LOADING stays the last posted
                // state.
                val token = if (accessToken != null && accessToken.isNotEmpty()) {
                    "Bearer $accessToken"
                } else return@launch
                timber.log.Timber.tag(TAG).i("getSlotsData" + " page: " + page + " || isAtEnd" + "= " + isAtEnd)
                val slotsData = ApiServiceLocator.rootService.getEventSlots(authToken = token,
                    event_id = event?.id, page = page)
                val result = slotsData.data
                timber.log.Timber.tag(TAG).i("getSlotsData Success: $result")
                // An empty page still posts SUCCESS with the unchanged list before it marks the
                // end.
                slots.addAll(result!!)
                slotsLiveData.value = Resource(Status.SUCCESS, slots, null, null, null)
                if (result.isEmpty()) {
                    isAtEnd = true
                    return@launch
                }
                page++
            } catch (e: Exception) {
                timber.log.Timber.tag(TAG).w("getSlotsData failure: %s", e.toString())
                val httpExceptions = ExceptionHolder()
                httpExceptions.exception = e
                slotsLiveData.value =
                    Resource(Status.ERROR, null, httpExceptions, null, null)
            }
        }
    }

    fun updateEvent(event: GetEventsResponse) {
        this.event = event
    }

    fun bookEvent(eventSlotId: Long?): MutableLiveData<Resource<PostBookingResponse>> {
        val bookedSlot = MutableLiveData<Resource<PostBookingResponse>>()
        // Returns at once; the LiveData gets its value when the request finishes.
        viewModelScope.launch { bookEvent(eventSlotId, bookedSlot) }
        return bookedSlot
    }

    companion object {
        val TAG: String = AvailableSlotsViewModel::class.java.getSimpleName()
    }

    init {
        // Runs before any loadSlots call can read the stored token.
        Paper.init(application)
    }
}

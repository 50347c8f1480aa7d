/*
 * Loads event bookings page by page into a growing list and publishes it through bookingsState,
 * starting with the first page on construction. Each accepted call emits LOADING, reads the stored
 * access token, fetches the current page, appends it, and emits SUCCESS with the whole accumulated
 * list. It then either advances the page or, on an empty page, sets endReached. canLoadMore keeps
 * requests from overlapping, and a failure emits ERROR and re-enables loading.
 */
package app.bookings.viewall

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bookings.BookedShowsRepository
import app.event.GetEventsResponse
import app.network.api.ApiServiceLocator
import app.recharge.state.Resource
import app.recharge.state.ExceptionHolder
import io.paperdb.Paper
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.ArrayList

class ViewAllViewModel(application: Application) : AndroidViewModel(application) {
    private val logTag: String = ViewAllViewModel::class.java.simpleName
    /**
     * Stops overlapping requests: cleared while a page is in flight and set again once the
     * request succeeds or fails.
     */
    private var canLoadMore = true
    private var page: Long = STARTING_PAGE_INDEX
    var bookings = ArrayList<GetEventsResponse>()
    val bookingsState: MutableLiveData<Resource<List<GetEventsResponse>>> = MutableLiveData()
    var endReached: Boolean = false

    init {
        // Paper has to be initialised here because loadBookings reads the token from it in the
        // next step.
        Paper.init(getApplication())
        loadBookings()
    }

    fun loadBookings() {
        if (!canLoadMore) {
            return
        }
        if (!BookedShowsRepository.isBookingsEnabled()) {
            return
        }
        bookingsState.value = Resource(Resource.Status.LOADING)

        viewModelScope.launch {
            try {
                Timber.tag(logTag).d("getBookingsData Endpoints.GET_EVENTS= %s %s", "events/", page)

                val authToken = Paper.book().read<String>("access_token")
                // Without a stored token the coroutine ends before any request, and canLoadMore
                // has not been cleared yet, so later calls still get through.
                if (authToken == null) {
                    return@launch
                }
                if (authToken.isNotEmpty()) {
                    val accessToken = "Bearer $authToken"
                    canLoadMore = false
                    val responseData = ApiServiceLocator.tertiaryService.getEventsPaged(accessToken, page)
                    val myBookings = responseData.data
                    Timber.tag(logTag).d("getBookingsData Success: %s", myBookings?.size)
                    bookings.addAll(myBookings!!)
                    bookingsState.value = Resource(Resource.Status.SUCCESS, bookings)
                    // For example, if page 3 comes back empty, endReached becomes true and page
                    // stays at 3, and the scroll listener stops requesting more.
                    if (myBookings.isEmpty()) {
                        endReached = true
                    } else {
                        page++
                    }
                    canLoadMore = true
                }
            } catch (ex: Exception) {
                Timber.tag(logTag).d("getBookingsData failure: $ex")
                val error = ExceptionHolder()
                error.exception = ex
                bookingsState.value = Resource(Resource.Status.ERROR, exceptionHolder = error)
                // Because page only advances after a successful fetch, re-enabling loading here
                // lets the next scroll retry the same page.
                canLoadMore = true
            }
        }
    }

    companion object {
        private const val STARTING_PAGE_INDEX: Long = 1
    }
}

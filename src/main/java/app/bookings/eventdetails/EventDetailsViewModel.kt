/*
 * Holds the event shown on the details screen and exposes it through result. setEvent fills result
 * directly, and fetchEventDetails refreshes it from the network in viewModelScope.
 * checkUserNameExists returns a new LiveData on each call, which the profile lookup fills
 * asynchronously.
 */
package app.bookings.eventdetails

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.event.GetEventsResponse
import app.recharge.state.Resource
import app.user.UserResultsResponse
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import io.paperdb.Paper

class EventDetailsViewModel(application: Application) : AndroidViewModel(application) {
    val result = MutableLiveData<Resource<GetEventsResponse>>()
    var selectedEvent: GetEventsResponse? = null
    init {
        // Paper must be initialised here before either coroutine reads the access token from
        // Paper.book().
        Paper.init(application)
    }

    val simpleName = EventDetailsViewModel::class.java.simpleName

    fun setEvent(event: GetEventsResponse) {
        selectedEvent = event
        result.postValue(Resource(status = Resource.Status.SUCCESS, data = event))
    }

    fun fetchEventDetails() {
        viewModelScope.launch { getBookingsData(this@EventDetailsViewModel) }
    }

    fun checkUserNameExists(): MutableLiveData<Resource<UserResultsResponse>> {
        val userResult = MutableLiveData<Resource<UserResultsResponse>>()
        viewModelScope.launch { checkUserNameExists(this@EventDetailsViewModel, userResult) }
        return userResult
    }
}

/*
 * Fetches the selected event again through the tertiary service with the stored access token and
 * posts the result on the view model's result LiveData. On success the response also replaces
 * selectedEvent, so later calls use the refreshed event. Any exception is posted as an ERROR
 * resource instead.
 */
package app.bookings.eventdetails

import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import io.paperdb.Paper
import timber.log.Timber

suspend fun getBookingsData(eventDetailsViewModel: EventDetailsViewModel) {
    try {
        val accessToken = Paper.book().read<String>("access_token")
        // With no token nothing is posted, so observers keep whatever value result already had.
        if (!accessToken.isNullOrEmpty()) {
            val response = ApiServiceLocator.tertiaryService
                .getEvents("Bearer $accessToken", eventDetailsViewModel.selectedEvent?.id)
            val events = response.data
            Timber.tag(eventDetailsViewModel.simpleName).d("EventDetailsViewModel Success $events")
            eventDetailsViewModel.result.postValue(
                Resource(
                    status = Resource.Status.SUCCESS,
                    data = events
                )
            )
            eventDetailsViewModel.selectedEvent = events
        }
    } catch (ex: Exception) {
        eventDetailsViewModel.result.postValue(
            Resource(
                status = Resource.Status.ERROR,
                exceptionHolder = ExceptionHolder().apply { exception = ex }
            )
        )
    }
}

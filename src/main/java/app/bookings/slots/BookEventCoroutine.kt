/*
 * Sends a multipart form booking for one event slot and posts the outcome to the caller's
 * LiveData. It reads the stored access token and adds the view model's name and email only when
 * they are non-empty. On success it posts the response; any exception becomes ERROR with an
 * ExceptionHolder.
 */
package app.bookings.slots

import androidx.lifecycle.MutableLiveData
import app.event.PostBookingResponse
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import app.recharge.state.Resource.Status
import io.paperdb.Paper
import okhttp3.MultipartBody

suspend fun AvailableSlotsViewModel.bookEvent(
        eventSlotId: Long?, bookedSlot: MutableLiveData<Resource<PostBookingResponse>>) {
    try {
        val token: String
        val accessToken = Paper.book().read<String>("access_token")
        // Without a stored token the function returns without posting, so the caller's LiveData
        // keeps no value.
        if (accessToken != null && !accessToken.isEmpty()) {
            token = "Bearer $accessToken"
        } else return
        @Suppress("JoinDeclarationAndAssignment")
        val bodyBuilder: MultipartBody.Builder = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("event_slot_id", eventSlotId.toString())
        if (!name.isNullOrEmpty()) {
            bodyBuilder.addFormDataPart("name", name!!)
        }
        if (!email.isNullOrEmpty()) {
            bodyBuilder.addFormDataPart("email", email!!)
        }

        val eventBooking = ApiServiceLocator.rootService.createEventBooking(authToken = token,
                requestBody = bodyBuilder.build())
        timber.log.Timber.tag(AvailableSlotsViewModel.TAG).i("bookEvent Success: $eventBooking")
        // setValue works here because the caller launches in viewModelScope, which runs on the
        // main thread.
        bookedSlot.setValue(Resource(Status.SUCCESS, eventBooking, null, null, null))
    } catch (e: Exception) {
        timber.log.Timber.tag(AvailableSlotsViewModel.TAG).w("bookEvent Failure: %s", e.toString())
        val httpExceptions = ExceptionHolder()
        httpExceptions.exception = e
        bookedSlot.setValue(Resource(Status.ERROR, null, httpExceptions, null, null))
    }
}

/*
 * Loads the signed-in user's profile with the stored access token. It posts the first entry of the
 * profile results to the LiveData the caller passes in, as SUCCESS, or posts an ERROR wrapping any
 * exception. The view model is used only for its log tag.
 */
package app.bookings.eventdetails

import androidx.lifecycle.MutableLiveData
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import app.user.UserResultsResponse
import io.paperdb.Paper
import timber.log.Timber

suspend fun checkUserNameExists(
    eventDetailsViewModel: EventDetailsViewModel,
    result: MutableLiveData<Resource<UserResultsResponse>>
) {
    try {
        val accessToken = Paper.book().read<String>("access_token")
        if (!accessToken.isNullOrEmpty()) {
            val response = ApiServiceLocator.rootService
                .getProfile("Bearer $accessToken")
            // A null results list gives SUCCESS with null data, while an empty list makes get(0)
            // throw, which the catch turns into ERROR.
            val userResults = response.results?.get(0)
            Timber.tag(eventDetailsViewModel.simpleName).d("EventDetailsViewModel Success: $userResults")
            result.postValue(
                Resource(
                    status = Resource.Status.SUCCESS,
                    data = userResults
                )
            )
        }
    } catch (ex: Exception) {
        result.postValue(
            Resource(
                status = Resource.Status.ERROR,
                exceptionHolder = ExceptionHolder().apply { exception = ex }
            )
        )
    }
}

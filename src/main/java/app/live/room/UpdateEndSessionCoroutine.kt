/*
 * Performs the network call that marks a live session as ended or not, and is meant to be invoked
 * from a coroutine. It sends a JSON body with is_session_ended to updateGoLiveSession for
 * sessionId, using the cached auth header. The response is posted to resultLiveData as a SUCCESS
 * resource, and any exception is posted as an ERROR resource that holds it.
 */
package app.live.room

import androidx.lifecycle.MutableLiveData
import app.cache.Cache
import app.live.gifts.response.GetLiveEventResponse
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class UpdateEndSessionCoroutine(
    val viewModel: LiveRoomViewModel,
    val isSessionEnded: Boolean,
    val sessionId: Long,
    val resultLiveData: MutableLiveData<Resource<GetLiveEventResponse>>
) {

    suspend operator fun invoke() {
        try {
            timber.log.Timber.tag(LiveRoomViewModel.TAG).i("updateEndSession2")

            val MEDIA_TYPE_MARKDOWN = "application/json".toMediaTypeOrNull()!!
            // The flag is interpolated inside quotes, so the body carries the string "true" or
            // "false" rather than a JSON boolean.
            val requestBody = """
{
"is_session_ended": "$isSessionEnded"
}""".trimIndent()

            val body = requestBody
                .toRequestBody(MEDIA_TYPE_MARKDOWN)
            timber.log.Timber.tag(LiveRoomViewModel.TAG).i("updateEndSession req: $requestBody")
            val request =
                ApiServiceLocator
                    .rootService
                    .updateGoLiveSession(Cache.getAuthHeader(viewModel.getApplication()), sessionId, body)
            timber.log.Timber.tag(LiveRoomViewModel.TAG).i("updateEndSession Success: $request")
            // postValue works from any thread, and observers receive the value on the main thread.
            resultLiveData.postValue(Resource(Resource.Status.SUCCESS, request))
        } catch (e: Exception) {
            timber.log.Timber.tag(LiveRoomViewModel.TAG).i("updateEndSession Exception: $e")
            resultLiveData.postValue(
                Resource(Resource.Status.ERROR, exceptionHolder = ExceptionHolder().apply { exception = e })
            )
        }
    }
}

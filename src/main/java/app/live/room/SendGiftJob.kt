/*
 * Posts a gift transaction for a live session through the tertiary service and publishes the
 * outcome into the caller's LiveData. A success yields a SUCCESS resource holding the response.
 * Any exception yields an ERROR resource whose holder carries that exception. The result is set
 * with value, and LiveData only allows that on the main thread, so the job must be invoked from a
 * main-thread coroutine.
 */
package app.live.room

import androidx.lifecycle.MutableLiveData
import app.cache.Cache
import app.live.gifts.response.SendGiftResponse
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import app.util.helpers.AppHelpers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

internal class SendGiftJob(
    private val viewModel: LiveRoomViewModel,
    private val golive_session: Long,
    private val gift: Long,
    private val result: MutableLiveData<Resource<SendGiftResponse>>,
) {
    suspend operator fun invoke() {
        try {
            // Both ids are sent as quoted JSON strings. For example, session 42 and gift 7 give
            // {"golive_session": "42", "gift": "7"}.
            val jsonData = "{\n" +
                    "\"golive_session\": \"$golive_session\",\n" +
                    "\"gift\": \"$gift\"\n" +
                    "}"
            val requestBody = jsonData.toRequestBody("application/json".toMediaTypeOrNull()!!)
            val response: SendGiftResponse = ApiServiceLocator.tertiaryService.postGiftTransaction(
                Cache.getAuthHeader(viewModel.getApplication()),
                requestBody
            )
            timber.log.Timber.tag(LiveRoomViewModel.TAG).i("sendGift Success: $response")
            val event = Resource(Resource.Status.SUCCESS, response, null, null, null)
            result.value = event
        } catch (e: Exception) {
            timber.log.Timber.tag(LiveRoomViewModel.TAG).w(AppHelpers.concatStringException("sendGift Failure: ", e))
            // Observers get the failure cause through this holder, since the ERROR resource
            // carries no data.
            val error = ExceptionHolder()
            error.exception = e
            result.value = Resource(Resource.Status.ERROR, null, error, null, null)
        }
    }

}

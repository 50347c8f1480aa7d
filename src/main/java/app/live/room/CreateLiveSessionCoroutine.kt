/*
 * Creates a live session on the server and reports the outcome on the caller's LiveData. With a
 * thumbnail file the request is a multipart form sent to startGoLiveSession; without one,
 * createGoLiveSession is called with only the auth header. A response from either call is wrapped
 * as a SUCCESS Resource. Any Exception from building or sending the request becomes an ERROR
 * Resource that holds it, so each call that returns or throws an Exception posts one value.
 */
package app.live.room

import androidx.lifecycle.MutableLiveData
import app.cache.Cache
import app.live.gifts.response.GetLiveEventResponse
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import timber.log.Timber
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

suspend fun LiveRoomViewModel.createLiveSessionCoroutine(
    thumbnail: File?,
    thumbnailName: String,
    liveSessionLiveData: MutableLiveData<Resource<GetLiveEventResponse>>
) {
    try {
        val liveEventResponse =
            if (thumbnail != null) {
                val requestBody = MultipartBody.Builder()
                requestBody.setType(MultipartBody.FORM)
                // The file is sent as generic binary data, not as a specific image type.
                val requestFile: RequestBody =
                    thumbnail.asRequestBody(
                        "application/octet-stream".toMediaTypeOrNull()
                    )
                val request: RequestBody =
                    requestBody.addFormDataPart("thumbnail", thumbnailName, requestFile)
                        .build()
                ApiServiceLocator.rootService.startGoLiveSession(
                    Cache.getAuthHeader(getApplication()),
                    request
                )
            } else {
                ApiServiceLocator.rootService.createGoLiveSession(Cache.getAuthHeader(getApplication()))
            }
        Timber.tag(LiveRoomViewModel.TAG).d("createLiveSession Success: $liveEventResponse")
        // LiveData.setValue must run on the main thread, so this suspend function has to be called
        // from a coroutine on the main dispatcher.
        liveSessionLiveData.value =
            Resource(Resource.Status.SUCCESS, liveEventResponse, null, null, null)
    } catch (e: Exception) {
        Timber.tag(LiveRoomViewModel.TAG).d("createLiveSession Exception: $e")
        val erroDto = ExceptionHolder().apply { exception = e }
        liveSessionLiveData.value =
            Resource(Resource.Status.ERROR, null, erroDto, null, null)
    }
}

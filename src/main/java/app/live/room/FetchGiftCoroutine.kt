/*
 * Fetches one gift by id with the cached auth header and posts it to tempLiveData as a SUCCESS
 * Resource; any Exception is posted as an ERROR Resource that wraps it in an ExceptionHolder.
 */
package app.live.room

import androidx.lifecycle.MutableLiveData
import app.cache.Cache
import app.live.gifts.response.Gift
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import timber.log.Timber

suspend fun LiveRoomViewModel.fetchGiftCoroutine(
    giftId: Long,
    tempLiveData: MutableLiveData<Resource<Gift>>
) {
    try {
        val particularGift =  ApiServiceLocator.rootService.getGiftById(Cache.getAuthHeader(getApplication()), giftId)
        Timber.tag(LiveRoomViewModel.TAG).d("fetchParticularGift Success: $particularGift")
        // setValue needs the main thread, so callers must run this on the main dispatcher.
        tempLiveData.value =
            Resource(Resource.Status.SUCCESS, particularGift, null, null, null)
    } catch (e: Exception) {
        Timber.tag(LiveRoomViewModel.TAG).d("fetchParticularGift Exception: $e")
        val erroDto = ExceptionHolder().apply { exception = e }
        tempLiveData.value =
            Resource(Resource.Status.ERROR, null, erroDto, null, null)
    }
}

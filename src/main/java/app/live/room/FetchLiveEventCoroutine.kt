/*
 * Loads one live event for the current user, passing the cached auth header, the event id and the
 * cached user id. The outcome goes to tempLiveData as SUCCESS with the event, or as ERROR with the
 * caught exception.
 */
package app.live.room

import androidx.lifecycle.MutableLiveData
import app.cache.Cache
import app.live.gifts.response.GetLiveEventResponse
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import timber.log.Timber

suspend fun LiveRoomViewModel.fetchLiveEventCoroutine(
    liveEventId: Long,
    tempLiveData: MutableLiveData<Resource<GetLiveEventResponse>>
) {
    try {
        val liveEvent =  ApiServiceLocator.rootService.getGoLiveSessionForUser(Cache.getAuthHeader(getApplication()), liveEventId, Cache.getUserId(getApplication()))
        Timber.tag(LiveRoomViewModel.TAG).d("fetchParticularLiveEvent Success: $liveEvent")
        tempLiveData.value =
            Resource(Resource.Status.SUCCESS, liveEvent, null, null, null)
    } catch (e: Exception) {
        Timber.tag(LiveRoomViewModel.TAG).d("fetchParticularLiveEvent Exception: $e")
        val erroDto = ExceptionHolder().apply { exception = e }
        // An ERROR Resource carries null data, so observers must read the cause from the
        // ExceptionHolder.
        tempLiveData.value =
            Resource(Resource.Status.ERROR, null, erroDto, null, null)
    }
}

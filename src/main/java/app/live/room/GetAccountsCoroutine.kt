/*
 * Fetches the bot-user settings for the live event identified by response.id, stores them in the
 * view model's liveSettings and then posts SUCCESS to accountsLiveData; failures post ERROR with
 * the exception.
 */
package app.live.room

import androidx.lifecycle.MutableLiveData
import app.cache.Cache
import app.live.gifts.response.FetchAccountsResponse
import app.live.gifts.response.GetLiveEventResponse
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import timber.log.Timber

suspend fun LiveRoomViewModel.getAccountsCoroutine(response: GetLiveEventResponse, accountsLiveData: MutableLiveData<Resource<FetchAccountsResponse>>) {
    try {
        Timber.tag(LiveRoomViewModel.TAG).d("getAccounts Cache.getAuthToken(getApplication()): ***")
        val getAccountsResponse = ApiServiceLocator.rootService.getBotUsers(Cache.getAuthHeader(getApplication()), response.id)
        Timber.tag(LiveRoomViewModel.TAG).d("getAccounts Success: $getAccountsResponse")
        // liveSettings is assigned before the post, so an observer that reads it in onChanged sees
        // the new value; on failure it keeps its earlier value.
        liveSettings = getAccountsResponse
        accountsLiveData.value =
            Resource(Resource.Status.SUCCESS, getAccountsResponse, null, null, null)
    } catch (e: Exception) {
        Timber.tag(LiveRoomViewModel.TAG).d("getAccounts Exception: $e")
        val erroDto = ExceptionHolder().apply { exception = e }
        accountsLiveData.value =
            Resource(Resource.Status.ERROR, null, erroDto, null, null)
    }
}

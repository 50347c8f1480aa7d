/*
 * Suspend function object that runs in a coroutine scope it does not use.
 */
package app.live.room

import app.cache.Cache
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * Coroutine body that asks for the first page of the other live sessions, leaving out the one
 * being watched, and publishes them to moreLivesData.
 */
class MoreLivesCheck(
    private val viewModel: LiveRoomViewModel,
    private val sessionId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The auth header and user id come from Cache through the view model's application; 1L
            // requests the first page, and sessionId is the session left out.
            val response = ApiServiceLocator.rootService.getGoLiveSessions(
                Cache.getAuthHeader(viewModel.getApplication()), 1L, sessionId,
                Cache.getUserId(viewModel.getApplication())
            )
            Timber.tag(LiveRoomViewModel.TAG).i("checkMoreLives Success: $response")
            viewModel.moreLivesData.value = Resource.success(response.results)
        } catch (e: Exception) {
            // Any exception, from the network or from parsing, becomes Resource.error with the
            // exception kept in an ExceptionHolder, so observers of moreLivesData see an error
            // state.
            Timber.tag(LiveRoomViewModel.TAG).e("checkMoreLives Exception: $e")
            viewModel.moreLivesData.value = Resource.error(ExceptionHolder().apply { exception = e })
        }
    }
}

/*
 * Sends the user id as JSON to the restrict endpoint, along with the cached auth header and the
 * token. It then records the user as true in followStatusByUser. Any exception is caught and
 * logged.
 */
package app.live.room

import app.cache.Cache
import app.network.api.ApiServiceLocator
import app.util.helpers.AppHelpers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

internal class RestrictUserJob(
    private val viewModel: LiveRoomViewModel,
    private val userId: String?,
    private val token: String
) {
    suspend operator fun invoke(): Unit =
        try {
            val data = "{\"user\":\"$userId\"}"
            val requestBody =
                data.toRequestBody("application/json".toMediaTypeOrNull()!!)
            ApiServiceLocator.rootService.restrictGoLiveUser(
                Cache.getAuthHeader(viewModel.getApplication()),
                requestBody,
                token
            )
            // This runs only after the request returns without throwing. A null userId makes !!
            // throw here, after the request was already sent, and the catch below logs it.
            viewModel.followStatusByUser[userId!!] = true
            val v = Unit
            timber.log.Timber.tag(LiveRoomViewModel.TAG).i("restrictUser $v")
        } catch (e: Exception) {
            timber.log.Timber.tag(LiveRoomViewModel.TAG)
                .e(AppHelpers.concatStringException("restrictUser ", e))
        }

}

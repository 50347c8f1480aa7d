/*
 * Loads the redemption payout modes for the cached user and reports the result on the given
 * LiveData as a Resource. The mapping matches the other calls: a return gives SUCCESS, an
 * HttpException gives CLIENT_ERROR with the parsed error entity or null, and any other exception
 * gives ERROR in an ExceptionHolder. Setting result.value requires the main thread.
 */
package app.wallet.passcode

import androidx.lifecycle.MutableLiveData
import app.beans.response.PayoutModeResponse
import app.cache.Cache
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import com.dorvovik.dorvovik.bolo_new.data.remote.response.HttpErrorEntity
import com.google.gson.GsonBuilder
import retrofit2.HttpException

internal suspend fun VerifyPasscodeViewModel.getPayoutModesCoroutine(result: MutableLiveData<Resource<PayoutModeResponse?>?>) {
    try {
        // This is a body-less call that sends only the auth header and user id, both read from
        // Cache on each call.
        val response: PayoutModeResponse = ApiServiceLocator.rootService.getRedemptionPayoutModes(Cache.getAuthHeader(getApplication()), Cache.getUserId(getApplication()))
        timber.log.Timber.tag(VerifyPasscodeViewModel.TAG).i("getPayoutModes Success: $response")
        result.value = Resource<PayoutModeResponse?>(Resource.Status.SUCCESS, response, null, null, null)
    } catch (e: HttpException) {
        // Parse the server's error body into the app's error entity
        val errorBody = e.response()?.errorBody()
        // If parsing fails, the fallback is null rather than an exception, so the observer still
        // receives a CLIENT_ERROR.
        val bolError: HttpErrorEntity? = try {
            GsonBuilder().create().fromJson(errorBody?.charStream(), HttpErrorEntity::class.java)
        } catch (pe: Exception) {
            null
        }
        timber.log.Timber.tag(VerifyPasscodeViewModel.TAG).e("getPayoutModes HttpException: $errorBody ${errorBody?.charStream()} $bolError")
        result.value = Resource(Resource.Status.CLIENT_ERROR, null, null, bolError, null)
    } catch (e: Exception) {
        timber.log.Timber.tag(VerifyPasscodeViewModel.TAG).e("getPayoutModes Failure: $e")
        val exception = ExceptionHolder()
        exception.exception = e
        result.value = Resource(Resource.Status.ERROR, null, exception, null, null)
    }
}

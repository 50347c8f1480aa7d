/*
 * Asks the backend for the user's redemption-passcode status and publishes the outcome into the
 * caller's LiveData as a Resource. A successful call gives SUCCESS with the response. An HTTP
 * error gives CLIENT_ERROR carrying the parsed error body. Any other exception gives ERROR with
 * the exception wrapped. The value is set directly, so the caller must run this on the main
 * thread, as the viewModelScope launch in BeansRedeemFragment does.
 */
package app.wallet.redeem

import androidx.lifecycle.MutableLiveData
import app.cache.Cache
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import app.recharge.state.Resource.Status.CLIENT_ERROR
import app.recharge.state.Resource.Status.ERROR
import app.recharge.state.Resource.Status.SUCCESS
import com.dorvovik.dorvovik.bolo_new.data.remote.response.HttpErrorEntity
import com.google.gson.GsonBuilder
import retrofit2.HttpException
import timber.log.Timber

suspend inline fun checkPasscodeCoroutine(viewModel: RedeemViewModel, liveData: MutableLiveData<Resource<out Any?>>) {
    try {
        // The auth header is read from Cache using the application held by the view model.
        val checkRedemptionPasscodeResponse = ApiServiceLocator.rootService.checkRedemptionPasscode(
            Cache.getAuthHeader(viewModel.getApplication())
        )
        Timber.tag(RedeemViewModel.TAG).d("checkRedemptionPasscode Success: $checkRedemptionPasscodeResponse")
        liveData.value = Resource(
            SUCCESS,
            checkRedemptionPasscodeResponse,
            null,
            null,
            null
        )
    } catch (e: HttpException) {
        // Reached when the server returns a non-success HTTP status; the body may still describe
        // the error.
        val errorBodyS = e.response()?.errorBody()
        // A missing, empty or non-JSON body gives a null error, and the result is CLIENT_ERROR.
        val errorResponse = try {
            GsonBuilder().create().fromJson(errorBodyS?.charStream(), HttpErrorEntity::class.java)
        } catch (parseError: Exception) {
            null
        }
        Timber.tag(RedeemViewModel.TAG).e("checkRedemptionPasscode HttpException: $errorBodyS ${errorBodyS?.charStream()} $errorResponse")
        liveData.value = Resource(
            CLIENT_ERROR,
            null,
            null,
            errorResponse,
            null
        )
    } catch (e: Exception) {
        Timber.tag(RedeemViewModel.TAG).e("checkRedemptionPasscode Failure: $e")
        liveData.value = Resource(
            ERROR,
            null,
            ExceptionHolder().apply { this.exception = e },
            null,
            null
        )
    }
}

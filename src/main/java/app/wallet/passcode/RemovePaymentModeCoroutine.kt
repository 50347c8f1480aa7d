/*
 * Sends the request that removes a UPI id from the user's payout modes, and publishes the outcome
 * to the LiveData that VerifyPasscodeViewModel.deletePaymentMode returns. The id goes as a
 * multipart form field, with the cached auth header. A success posts the response, an HTTP error
 * posts CLIENT_ERROR with the parsed error body, and any other exception posts ERROR holding the
 * exception.
 */
package app.wallet.passcode

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.beans.response.RemovePayoutResponse
import app.cache.Cache
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import com.dorvovik.dorvovik.bolo_new.data.remote.response.HttpErrorEntity
import com.google.gson.GsonBuilder
import okhttp3.MultipartBody
import retrofit2.HttpException

class RemovePaymentModeCoroutine(
    private val viewModel: VerifyPasscodeViewModel,
    private val upiId: String,
    private val resultLiveData: MutableLiveData<Resource<RemovePayoutResponse>>,
) {

    /**
     * Results are posted with setValue, so this must run on the main thread; deletePaymentMode
     * launches it in viewModelScope, whose default dispatcher is the main one.
     */
    suspend fun invokeSuspend() {
        try {
            val body: MultipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("upi_id", upiId).build()
            timber.log.Timber.tag(VerifyPasscodeViewModel.TAG).i("removePaymentMode body: $body")
            val response =
                ApiServiceLocator.rootService.removeUpiIdFromPayoutModes(
                    Cache.getAuthHeader(viewModel.getApplication<Application>()),
                    body,
                )
            timber.log.Timber.tag(VerifyPasscodeViewModel.TAG).i("removePaymentMode Success: $response")
            resultLiveData.setValue(Resource(Resource.Status.SUCCESS, response, null, null, null))
        } catch (e: HttpException) {
            val errorBody = e.response()?.errorBody()
            // runCatching turns a body that is not valid JSON into a null entity instead of a
            // second exception; a missing body also gives null.
            val entity = errorBody?.let { runCatching { GsonBuilder().create().fromJson(it.charStream(), HttpErrorEntity::class.java) }.getOrNull() }
            timber.log.Timber.tag(VerifyPasscodeViewModel.TAG).e("removePaymentMode HttpException: $errorBody ${errorBody?.charStream()} $entity")
            resultLiveData.setValue(Resource(Resource.Status.CLIENT_ERROR, null, null, entity, null))
        } catch (exception: Exception) {
            timber.log.Timber.tag(VerifyPasscodeViewModel.TAG).e("removePaymentMode Failure: $exception")
            resultLiveData.setValue(Resource(Resource.Status.ERROR, null, ExceptionHolder().apply { this.exception = exception }, null, null))
        }
    }

}

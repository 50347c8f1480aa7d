/*
 * Submits a beans redemption transaction as a multipart form. The form is built from the view
 * model's repositoryState, mobileNumber and passcode, and the outcome is reported as a Resource on
 * the given LiveData. mobileNumber and passcode must be set before this is called: the !! on
 * either throws before any request is made, and the generic catch then posts ERROR. HTTP errors
 * become CLIENT_ERROR with the parsed error entity, and a successful response becomes SUCCESS.
 */
package app.wallet.passcode

import androidx.lifecycle.MutableLiveData
import app.beans.response.BeansTxnResponse
import app.cache.Cache
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import com.dorvovik.dorvovik.bolo_new.data.remote.response.HttpErrorEntity
import com.google.gson.GsonBuilder
import okhttp3.MultipartBody
import retrofit2.HttpException

internal suspend fun VerifyPasscodeViewModel.postRedemptionCoroutine(result: MutableLiveData<Resource<BeansTxnResponse?>?>) {
    try {
        // When repositoryState is null, beans, amount and beans_redemption_id are sent as the text
        // "null", because Kotlin's toString on a null receiver returns that string.
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("beans", repositoryState?.beans.toString())
            .addFormDataPart("amount", repositoryState?.amount.toString())
            .addFormDataPart("beans_redemption_id", repositoryState?.id.toString())
            .addFormDataPart("payout_mode", mobileNumber!!)
            .addFormDataPart("payout_id", passcode!!)
            .build()
        timber.log.Timber.tag(VerifyPasscodeViewModel.TAG).i("postBeansRedemptionTxn body: $repositoryState ${repositoryState?.beans} ${repositoryState?.beans}")
        // Unlike the other two calls, this one sends only the auth header and no user id. The
        // whole transaction is carried in the form body.
        val response = ApiServiceLocator.rootService.createBeansRedemptionTransaction(Cache.getAuthHeader(getApplication()), requestBody)
        timber.log.Timber.tag(VerifyPasscodeViewModel.TAG).i("postBeansRedemptionTxn Success: $response")
        result.value = Resource<BeansTxnResponse?>(Resource.Status.SUCCESS, response, null, null, null)
    } catch (e: HttpException) {
        // Parse the server's error body into the app's error entity
        val errorBody = e.response()?.errorBody()
        // An unparseable error body gives a null entity instead of throwing inside the catch
        // block.
        val bolError = try { GsonBuilder().create().fromJson(errorBody?.charStream(), HttpErrorEntity::class.java) } catch (parseError: Exception) { null }
        timber.log.Timber.tag(VerifyPasscodeViewModel.TAG).e("postBeansRedemptionTxn HttpException: $errorBody $bolError")
        result.value = Resource(Resource.Status.CLIENT_ERROR, null, null, bolError, null)
    } catch (e: Exception) {
        // This catch also receives the NullPointerException from a missing mobileNumber or
        // passcode.
        timber.log.Timber.tag(VerifyPasscodeViewModel.TAG).e("postBeansRedemptionTxn Failure: $e")
        val exception = ExceptionHolder()
        exception.exception = e
        result.value = Resource(Resource.Status.ERROR, null, exception, null, null)
    }
}

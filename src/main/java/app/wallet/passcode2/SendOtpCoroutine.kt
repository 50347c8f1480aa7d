/*
 * Requests a redemption OTP for the view model's mobile number and country code, and posts the
 * outcome to the given LiveData as a Resource. run is a suspend function, so the caller launches
 * it in a coroutine and observes the LiveData for the result. A returned response becomes SUCCESS.
 * An HTTP error becomes CLIENT_ERROR carrying the parsed error body. Any other exception becomes
 * ERROR carrying the exception.
 */
package app.wallet.passcode2

import app.beans.response.RedemptionOtpResponse
import app.network.api.ApiServiceLocator
import app.cache.Cache
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import androidx.lifecycle.MutableLiveData
import com.dorvovik.dorvovik.bolo_new.data.remote.response.HttpErrorEntity
import com.google.gson.GsonBuilder
import okhttp3.MultipartBody
import retrofit2.HttpException
import timber.log.Timber

internal class SendOtpCoroutine(
    private val viewModel: PasscodeViewModel,
    private val result: MutableLiveData< Resource<RedemptionOtpResponse> >
) {

    suspend fun run() {

        try {

            // Both fields must be set before run is called; a null one throws at !! and ends in
            // the generic ERROR branch.
            val requestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("mobile_no", viewModel.mobileNumber!!)
                .addFormDataPart("country_code", viewModel.countryCode!!)
                .build()
            Timber.tag(PasscodeViewModel.TAG).i("sendOtp body: $requestBody")

            val authHeader = Cache.getAuthHeader(viewModel.getApplication())

            val response = ApiServiceLocator.rootService.sendRedemptionOtp(
                authHeader,
                requestBody
            )
            Timber.tag(PasscodeViewModel.TAG).i("sendOtp Success: $response")
            // LiveData.setValue must run on the main thread, so this coroutine has to be launched
            // on a main-thread dispatcher.
            result.value = Resource(Resource.Status.SUCCESS, response)
        }
        catch (e: HttpException) {
            // This branch has to stay before the generic catch, because Kotlin uses the first
            // catch that matches.
            val error = e.response()?.errorBody()
            // A missing or non-JSON error body gives a null entity.
            val errorEntity = try {
                GsonBuilder().create().fromJson(error?.charStream(), HttpErrorEntity::class.java)
            } catch (parseError: Exception) {
                Timber.tag(PasscodeViewModel.TAG).e("sendOtp error body unreadable: $parseError")
                null
            }
            Timber.tag(PasscodeViewModel.TAG).e("sendOtp HttpException: $error $errorEntity")
            result.value = Resource(Resource.Status.CLIENT_ERROR, error = errorEntity)
        }
        catch (e: Exception) {
            Timber.tag(PasscodeViewModel.TAG).e("sendOtp Failure: $e")
            val exceptionHolder = ExceptionHolder()
            exceptionHolder.exception = e
            result.value = Resource(Resource.Status.ERROR, exceptionHolder = exceptionHolder)
        }
    }
}

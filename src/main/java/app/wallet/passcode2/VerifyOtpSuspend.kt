/*
 * Sends the OTP verification request for PasscodeViewModel and publishes the result into the
 * LiveData it is given. It posts mobile_no, country_code and otp as a multipart form with the
 * cached auth header. The outcome is SUCCESS with the response, CLIENT_ERROR with a parsed
 * HttpErrorEntity for an HTTP error, or ERROR wrapping any other exception.
 */
package app.wallet.passcode2

import androidx.lifecycle.MutableLiveData
import app.beans.response.RedemptionOtpResponse
import app.cache.Cache
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import com.dorvovik.dorvovik.bolo_new.data.remote.response.HttpErrorEntity
import com.google.gson.GsonBuilder
import okhttp3.MultipartBody
import retrofit2.HttpException

suspend fun verifyOtpSuspend(viewModel: PasscodeViewModel, resultLiveData: MutableLiveData<Resource<RedemptionOtpResponse>>) {
    try {
        timber.log.Timber.tag(PasscodeViewModel.TAG).i("verifyOtp mobile_no: ${viewModel.countryCode} ${viewModel.mobileNumber}")
        // mobileNumber, countryCode and otp must all be set first. A null one throws
        // NullPointerException, which the general catch below turns into ERROR.
        val otpRequestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("mobile_no", viewModel.mobileNumber!!)
                .addFormDataPart("country_code", viewModel.countryCode!!)
                .addFormDataPart("otp", viewModel.otp!!)
                .build()
        timber.log.Timber.tag(PasscodeViewModel.TAG).i("verifyOtp body: ${otpRequestBody}")
        val otpResponse =
                ApiServiceLocator.rootService.verifyRedemptionOtp(Cache.getAuthHeader(viewModel.getApplication()), otpRequestBody)
        timber.log.Timber.tag(PasscodeViewModel.TAG).i("verifyOtp Success: ${otpResponse}")
        // Setting value rather than posting it needs the main thread; PasscodeViewModel.verifyOtp
        // launches this in viewModelScope, which runs on the main dispatcher.
        resultLiveData.value = Resource(Resource.Status.SUCCESS, otpResponse, null, null, null)
    } catch (httpException: HttpException) {
        val errorBody = httpException.response()?.errorBody()
        val gson = GsonBuilder().create()
        // If the error body is missing or does not parse as HttpErrorEntity, myError is null and
        // CLIENT_ERROR is still emitted, with no error attached.
        val myError = try {
            gson.fromJson(errorBody?.charStream(), HttpErrorEntity::class.java)
        } catch (parseException: Exception) {
            null
        }
        timber.log.Timber.tag(PasscodeViewModel.TAG).e("verifyOtp3 HttpException: $errorBody $myError")
        resultLiveData.value =
                Resource(Resource.Status.CLIENT_ERROR, null, null, myError, null)
    } catch (e: Exception) {
        timber.log.Timber.tag(PasscodeViewModel.TAG).e("verifyOtp Failure: $e")
        val eh = ExceptionHolder()
        eh.exception = e
        resultLiveData.value = Resource(Resource.Status.ERROR, null, eh, null, null)
    }
}

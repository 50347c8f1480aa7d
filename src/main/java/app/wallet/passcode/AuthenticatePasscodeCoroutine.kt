/*
 * Sends the passcode as a multipart form to the authentication endpoint and reports the outcome as
 * a Resource on the given LiveData instead of throwing. A normal return becomes SUCCESS with the
 * response, an HttpException becomes CLIENT_ERROR with the parsed server error entity or null, and
 * other exceptions become ERROR inside an ExceptionHolder. The auth header and user id come from
 * Cache through the view model's application. Because result.value uses LiveData.setValue, the
 * coroutine must resume on the main thread.
 */
package app.wallet.passcode

import androidx.lifecycle.MutableLiveData
import app.beans.response.AuthenticatePasscodeResponse
import app.cache.Cache
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import com.dorvovik.dorvovik.bolo_new.data.remote.response.HttpErrorEntity
import com.google.gson.GsonBuilder
import okhttp3.MultipartBody
import retrofit2.HttpException

internal suspend fun VerifyPasscodeViewModel.authenticatePasscodeCoroutine(passcode: String, result: MutableLiveData<Resource<AuthenticatePasscodeResponse?>?>) {
    try {
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("passcode", passcode)
            .build()

        timber.log.Timber.tag(VerifyPasscodeViewModel.TAG).i("authenticatePasscode body: $requestBody")
        // The suspending Retrofit call returns the parsed body on a 2xx status and throws
        // HttpException otherwise, which sends control to the first catch.
        val response: AuthenticatePasscodeResponse = ApiServiceLocator.rootService.authenticatePasscode(Cache.getAuthHeader(getApplication()), Cache.getUserId(getApplication()), requestBody)
        timber.log.Timber.tag(VerifyPasscodeViewModel.TAG).i("authenticatePasscode Success: $response")
        result.value = Resource<AuthenticatePasscodeResponse?>(Resource.Status.SUCCESS, response, null, null, null)
    } catch (e: HttpException) {
        // Parse the server's error body into the app's error entity
        val errorBody = e.response()?.errorBody()
        // A missing or non-JSON body makes parsing fail, which yields null, so CLIENT_ERROR is
        // still posted but without an error entity.
        val bolError = try { GsonBuilder().create().fromJson(errorBody?.charStream(), HttpErrorEntity::class.java) } catch (ex: Exception) { null }
        timber.log.Timber.tag(VerifyPasscodeViewModel.TAG).e("authenticatePasscode HttpException: $errorBody ${errorBody?.charStream()} $bolError")
        result.value = Resource(Resource.Status.CLIENT_ERROR, null, null, bolError, null)
    } catch (e: Exception) {
        timber.log.Timber.tag(VerifyPasscodeViewModel.TAG).e("authenticatePasscode Failure: $e")
        val exception = ExceptionHolder()
        exception.exception = e
        result.value = Resource(Resource.Status.ERROR, null, exception, null, null)
    }
}

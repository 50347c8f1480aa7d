/*
 * Sends the passcode and its confirmation to the server and reports the result through the given
 * LiveData as a Resource. The fragment sets the LiveData to LOADING, launches run in the view
 * model's scope and observes it with PasscodeStateObserver. That observer turns the later SUCCESS,
 * CLIENT_ERROR or ERROR into UI changes. An HTTP error carries the parsed error body, and any
 * other exception is wrapped in an ExceptionHolder.
 */
package app.wallet.passcode2

import androidx.lifecycle.MutableLiveData
import app.beans.response.SetPasscodeResponse
import app.network.api.ApiServiceLocator
import app.cache.Cache
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import com.dorvovik.dorvovik.bolo_new.data.remote.response.HttpErrorEntity
import com.google.gson.GsonBuilder
import okhttp3.MultipartBody
import retrofit2.HttpException
import timber.log.Timber

internal class SetPasscodeCoroutine(
    private val viewModel: PasscodeViewModel,
    private val result: MutableLiveData< Resource<SetPasscodeResponse> >
) {
    suspend fun run() {

        try {
            // The fragment sets confirmPasscode only after it matches passcode. A null here throws
            // and is reported as ERROR.
            val requestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("passcode", viewModel.passcode!!)
                .addFormDataPart("confirmed_passcode", viewModel.confirmPasscode!!)
                .build()
            Timber.tag(PasscodeViewModel.TAG).i("setPasscode body: $requestBody")
            val authHeader = Cache.getAuthHeader(viewModel.getApplication())
            val response = ApiServiceLocator.rootService.setRedemptionPasscode(
                authHeader,
                requestBody
            )
            Timber.tag(PasscodeViewModel.TAG).i("setPasscode Success: $response")
            // SUCCESS only means the call returned; whether the passcode was accepted is read
            // later from the response's success flag.
            result.value = Resource(Resource.Status.SUCCESS, response)
        }
        catch (e: HttpException) {
            // With no error body, or one that fails to parse, the entity is null, and the observer
            // then shows no toast.
            val error = e.response()?.errorBody()
            // An unparsable or missing error body yields a null error entity.
            val errorEntity = try {
                GsonBuilder().create().fromJson(error?.charStream(), HttpErrorEntity::class.java)
            } catch (parseError: Exception) {
                null
            }
            Timber.tag(PasscodeViewModel.TAG).e("setPasscode HttpException: $error $errorEntity")
            result.value = Resource(Resource.Status.CLIENT_ERROR, error = errorEntity)
        }
        catch (e: Exception) {
            Timber.tag(PasscodeViewModel.TAG).e("setPasscode Failure: $e")
            val exceptionHolder = ExceptionHolder()
            exceptionHolder.exception = e
            result.value = Resource(Resource.Status.ERROR, exceptionHolder = exceptionHolder)
        }
    }
}

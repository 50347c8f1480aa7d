/*
 * Receives the result of a Firebase instance-ID request and, on success, uploads the device's push
 * token to the backend's device registration call. The listener holds the LoginViewModel it was
 * built with. It reads that model's authToken for the Bearer header and launches the upload in the
 * model's viewModelScope, so the upload is tied to that model's lifetime. trackUserLogin sets
 * authToken before it attaches this listener, and the header depends on that order. Failures at
 * either stage are only logged and are not retried.
 */
package app.login

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.cache.Cache
import app.network.api.ApiServiceLocator
import app.util.AppUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import timber.log.Timber

class FirebaseTokenListener(private val loginViewModel: LoginViewModel) : OnCompleteListener<InstanceIdResult> {

    override fun onComplete(task: Task<InstanceIdResult>) {
        if (task.isSuccessful) {
            // The !! throws if a successful task has no result, and that throw happens in the
            // callback, outside the try below.
            val token: String = task.result!!.token
            loginViewModel.apply {
                viewModelScope.launch {
                    try {
                        val requestBody: MultipartBody = MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("reg_id", token)
                            .addFormDataPart("dev_id", Cache.getAndroidId(getApplication<Application>()))
                            .addFormDataPart("device_model", AppUtils.getDeviceModel())
                            .addFormDataPart("manufacturer", AppUtils.getDeviceManufacture())
                            .addFormDataPart("current_version", "6.0.15")
                            .addFormDataPart("device_type", "1")
                            .build()
                        Timber.tag(LoginViewModel.TAG).d("sentFirebaseToken body: $requestBody")

                        // authToken is the view model's property, reached through apply. If it
                        // were still null, the header would read Bearer null.
                        val response = ApiServiceLocator.rootService
                            .registerDevice(authToken = "Bearer $authToken", requestBody = requestBody)
                        Timber.tag(LoginViewModel.TAG).d("sentFirebaseToken Success: $response")
                    } catch (e: Exception) {
                        Timber.tag(LoginViewModel.TAG).e("sentFirebaseToken Failure: $e")
                    }
                }
            }
        } else {
            Timber.tag(LoginViewModel.TAG).e(task.exception, "getInstanceId failed")
        }
    }
}

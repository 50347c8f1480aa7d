/*
 * Sends cached referral and attribution values as a multipart form, authorised with the view
 * model's bearer token. The response is only logged, and a failure is caught and logged, so
 * callers never see an error.
 */
package app.login

import app.cache.Cache
import app.network.api.ApiServiceLocator
import okhttp3.MultipartBody

suspend fun saveReferCode(loginViewModel: LoginViewModel) {
    try {
        // Each cached value except android_id falls back to an empty string, so every field is
        // always present in the form even when nothing is cached.
        val saveReferralCodeRequestBody = MultipartBody.Builder().
                setType(MultipartBody.FORM).
                addFormDataPart("code", Cache.getReferralCode(loginViewModel.context) ?: "").
                addFormDataPart("user_id", Cache.getUserId(loginViewModel.context) ?: "").
                addFormDataPart("click_id", Cache.getUserClickId(loginViewModel.context) ?: "").
                addFormDataPart("pid", Cache.getUserPId(loginViewModel.context) ?: "").
                addFormDataPart("android_id", Cache.getAndroidId(loginViewModel.context)).
                addFormDataPart("referral_dump", Cache.getAndroidDump(loginViewModel.context) ?: "").
                build()
        timber.log.Timber.tag(LoginViewModel.TAG).d("saveReferCode body: $saveReferralCodeRequestBody")
        val response = ApiServiceLocator.rootService.updateReferralCode("Bearer ${loginViewModel.authToken}", saveReferralCodeRequestBody)
        timber.log.Timber.tag(LoginViewModel.TAG).d("saveReferCode Success: $response")
    } catch(e: Exception) {
        // Catching here means a failed upload cannot interrupt the caller's flow, but it also
        // cannot be retried from outside.
        timber.log.Timber.tag(LoginViewModel.TAG).e("saveReferCode Failure: $e")
    }
}

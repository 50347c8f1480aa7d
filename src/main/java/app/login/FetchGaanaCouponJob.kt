/*
 * Requests a coupon with the view model's auth token and publishes the outcome on the given
 * LiveData. A result arrives as SUCCESS with the response, a failure as ERROR carrying the caught
 * exception.
 */
package app.login

import androidx.lifecycle.MutableLiveData
import app.coupon.CouponResponse
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource

suspend fun fetchGaanaCoupon(loginViewModel: LoginViewModel, couponEmitter: MutableLiveData<Resource<CouponResponse>>) {
    try {
        // Only a masked placeholder is logged, so the token stays out of logs.
        timber.log.Timber.tag(LoginViewModel.TAG).d("fetchGaanaCoupon auth: Bearer ***")
        val response = ApiServiceLocator.rootService.postGaanaCoupon("Bearer ${loginViewModel.authToken}")
        timber.log.Timber.tag(LoginViewModel.TAG).d("fetchGaanaCoupon Success: $response")
        // MutableLiveData.value must be set on the main thread, so this suspend function has to
        // run on the main dispatcher.
        couponEmitter.value = Resource(Resource.Status.SUCCESS, response, null, null)
    } catch(e: Exception) {
        timber.log.Timber.tag(LoginViewModel.TAG).e("fetchGaanaCoupon Failure: $e")
        couponEmitter.value = Resource(Resource.Status.ERROR, null, ExceptionHolder().apply { exception = e }, null)
    }
}

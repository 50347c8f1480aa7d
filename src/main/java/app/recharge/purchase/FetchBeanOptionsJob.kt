/*
 * Loads the bean-to-diamond options from the root service with the cached auth header, then posts
 * the outcome into the receiving LiveData: SUCCESS carrying the response, or ERROR carrying the
 * caught exception.
 */
package app.recharge.purchase

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.beans.recharge.model.BeanRechargeResponse
import app.cache.Cache
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource

suspend fun MutableLiveData<Resource<BeanRechargeResponse>>.fetchBeanOptions(context: Context) {
  try {
    timber.log.Timber.tag(RechargeViewModel.TAG).i("fetchBeanOptions")
    val response = ApiServiceLocator.rootService
    .getBeansToDiamondInfo(Cache.getAuthHeader(context))
    timber.log.Timber.tag(RechargeViewModel.TAG).i("fetchBeanOptions Success: $response")
    postValue(Resource(Resource.Status.SUCCESS, response, null, null, null))
  }
  catch (e: Exception) {
    timber.log.Timber.tag(RechargeViewModel.TAG).e("fetchBeanOptions Failure: $e")
    // Any exception from the header lookup or the call ends up here, so observers get an ERROR
    // value and the failure does not propagate to the caller.
    var exceptionHolder = ExceptionHolder()
    exceptionHolder.exception = e
    postValue(Resource(Resource.Status.ERROR, null, exceptionHolder, null, null))
  }
}

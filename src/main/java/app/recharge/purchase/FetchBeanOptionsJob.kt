package app.recharge.purchase

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.beans.recharge.model.BeanRechargeResponse
import app.cache.Cache
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource

/**
 * Publishes the bean options result through postValue, so it may run off the main thread.
 */
suspend fun MutableLiveData<Resource<BeanRechargeResponse>>.fetchBeanOptions(context: Context) {
  try {
    d0.a.a.a(MakePurchaseViewModel.TAG).d("fetchBeanOptions")
    val response = ApiServiceLocator.getRootService()
    .getBeansToDiamondInfo(Cache.getAuthHeader(context))
    d0.a.a.a(MakePurchaseViewModel.TAG).d("fetchBeanOptions Success: $response")
    postValue(Resource(Resource.Status.SUCCESS, response, null, null, null))
  }
  catch (e: Exception) {
    d0.a.a.a(MakePurchaseViewModel.TAG).b("fetchBeanOptions Failure: $e")
    var exceptionHolder = ExceptionHolder()
    exceptionHolder.setException(e)
    postValue(Resource(Resource.Status.ERROR, null, exceptionHolder, null, null))
  }
}

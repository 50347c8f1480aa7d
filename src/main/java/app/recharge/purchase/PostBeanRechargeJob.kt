/*
 * Converts beans to diamonds on the server. The chosen option's id is sent as a multipart form,
 * with the cached auth header, to the beans-to-diamond transaction endpoint. The outcome is posted
 * into the receiving LiveData as SUCCESS with the response or ERROR with the caught exception.
 */
package app.recharge.purchase

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.beans.recharge.model.BeansRechargeTxnResponse
import app.cache.Cache
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import okhttp3.MultipartBody

suspend fun MutableLiveData<Resource<BeansRechargeTxnResponse>>.postBeanRecharge(
  beanId: String,
  context: Context
) {
  try {
    timber.log.Timber.tag(RechargeViewModel.TAG).i("postBeanRecharge $beanId")
    val beans = beanId
    // A single form field named "id" carries beanId unchanged, so beanId "3" is sent as id=3.
    val body = MultipartBody.Builder()
      .setType(MultipartBody.FORM)
      .addFormDataPart("id", beans)
      .build()
    timber.log.Timber.tag(RechargeViewModel.TAG).i("postBeanRecharge body: $body")

    val response = ApiServiceLocator.rootService
      .beansToDiamondTransaction(Cache.getAuthHeader(context), body)
    timber.log.Timber.tag(RechargeViewModel.TAG).i("postBeanRecharge Success: $response")
    postValue(Resource(Resource.Status.SUCCESS, response, null, null, null))
  }
  catch (e: Exception) {
    timber.log.Timber.tag(RechargeViewModel.TAG).e("postBeanRecharge Failure: $e")
    var exceptionHolder = ExceptionHolder()
    exceptionHolder.exception = e
    postValue(Resource(Resource.Status.ERROR, null, exceptionHolder, null, null))
  }
}

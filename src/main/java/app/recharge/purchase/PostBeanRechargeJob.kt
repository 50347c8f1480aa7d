package app.recharge.purchase

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.beans.recharge.model.BeansRechargeTxnResponse
import app.cache.Cache
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import okhttp3.MultipartBody

/**
 * Sends the chosen bean option id as a multipart form field named "id" and posts the transaction
 * result.
 */
suspend fun MutableLiveData<Resource<BeansRechargeTxnResponse>>.postBeanRecharge(
  beanId: String,
  context: Context
) {
  try {
    d0.a.a.a(MakePurchaseViewModel.TAG).d("postBeanRecharge $beanId")
    val beans = beanId
    // The field name "id" is what this request puts in the form. The caller passes the option id
    // unchanged.
    val body = MultipartBody.Builder()
      .setType(MultipartBody.FORM)
      .addFormDataPart("id", beans)
      .build()
    d0.a.a.a(MakePurchaseViewModel.TAG).d("postBeanRecharge body: $body")

    val response = ApiServiceLocator.getRootService()
      .beansToDiamondTransaction(Cache.getAuthHeader(context), body)
    d0.a.a.a(MakePurchaseViewModel.TAG).d("postBeanRecharge Success: $response")
    postValue(Resource(Resource.Status.SUCCESS, response, null, null, null))
  }
  catch (e: Exception) {
    d0.a.a.a(MakePurchaseViewModel.TAG).b("postBeanRecharge Failure: $e")
    var exceptionHolder = ExceptionHolder()
    exceptionHolder.setException(e)
    postValue(Resource(Resource.Status.ERROR, null, exceptionHolder, null, null))
  }
}

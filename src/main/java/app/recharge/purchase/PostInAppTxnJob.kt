/*
 * Records a store purchase with the server: the product id goes as a multipart form field, with
 * the cached auth header, to the in-app transaction endpoint. RechargeViewModel.postInAppTxn calls
 * this on a LiveData already holding LOADING, and this replaces that value with SUCCESS and the
 * response or with ERROR and the caught exception.
 */
package app.recharge.purchase

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.beans.recharge.model.InAppTxnResponse
import app.cache.Cache
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import okhttp3.MultipartBody

suspend fun MutableLiveData<Resource<InAppTxnResponse>>.postInAppTxn(
  productId: String,
  context: Context
) {
  try {
    timber.log.Timber.tag(RechargeViewModel.TAG).i("postInAppTxn $productId")
    val body = MultipartBody.Builder()
      .setType(MultipartBody.FORM)
      .addFormDataPart("productid", productId)
            .build()
    timber.log.Timber.tag(RechargeViewModel.TAG).i("postInAppTxn body: $body")
    val response = ApiServiceLocator.rootService
      .diamondTransactionInAppGoogle(Cache.getAuthHeader(context), body)
    timber.log.Timber.tag(RechargeViewModel.TAG).i("postInAppTxn Success: $response")
    postValue(Resource(Resource.Status.SUCCESS, response, null, null, null))
  }
  catch (e: Exception) {
    timber.log.Timber.tag(RechargeViewModel.TAG).e("postInAppTxn Failure: $e")
    val exceptionHolder = ExceptionHolder()
    exceptionHolder.exception = e
    postValue(Resource(Resource.Status.ERROR, null, exceptionHolder, null, null))
  }
}

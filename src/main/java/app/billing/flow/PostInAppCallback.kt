/*
 * Reports a completed in-app purchase to the backend as a multipart form with the token, product
 * id and order id, then calls back into the worker when the server answers with a success status.
 */
package app.billing.flow

import app.cache.Cache
import app.network.api.ApiServiceLocator
import com.dorvovik.dorvovik.bolo_new.billing.BillingWorker
import okhttp3.MultipartBody

internal class PostInAppCallback(private val worker: BillingWorker, private val purchaseToken: String, private val productId: String, private val orderId: String) {
    suspend operator fun invoke() {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("purchaseToken", purchaseToken).addFormDataPart("productid", productId).addFormDataPart("orderId", orderId)
        if ("1" == "1") builder.addFormDataPart("is_bolo", "1")
        val body = builder.build()
        timber.log.Timber.tag(BillingWorker.TAG).i("postInAppCallback body: $body")
        val e2 = ApiServiceLocator.tertiaryService.googleInAppCallback(Cache.getAuthHeader(worker.applicationContext), "0", body)
        timber.log.Timber.tag(BillingWorker.TAG).i("postInAppCallback Success: $e2")
        // Any other status is logged above but leaves the worker untouched.
        if (e2.status == "success") worker.onInAppTxnSuccess()
    }
}

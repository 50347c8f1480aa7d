/*
 * Reports a completed in-app purchase from a WorkManager background job. doWork reads the purchase
 * token, purchase ID and order ID from its input data, initializes Paper storage and launches
 * PostInAppCallback on the IO dispatcher, passing this worker. It returns success as soon as the
 * coroutine is launched, without waiting for the callback to finish.
 */
package com.dorvovik.dorvovik.bolo_new.billing

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.billing.flow.PostInAppCallback
import app.model.AppConfig
import io.paperdb.Paper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class BillingWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    companion object {
        val TAG = "RechargeTest-${BillingWorker::class.java.simpleName}"
    }

    override fun doWork(): Result {
        timber.log.Timber.tag(TAG).i("doWork")
        // A missing key yields the text "null" here, because toString on a null String? produces
        // that text.
        val purchaseToken = inputData.getString("purchase_token").toString()
        val purchaseId = inputData.getString("purchase_id").toString()
        val orderId = inputData.getString("order_id").toString()
        try {
            Paper.init(applicationContext)
            timber.log.Timber.tag(TAG).i("postInAppCallback %s %s %s %s", purchaseToken, purchaseId, orderId, id)
            CoroutineScope(Dispatchers.IO).launch {
                PostInAppCallback(this@BillingWorker, purchaseToken, purchaseId, orderId).invoke()
            }
        } catch (e: Exception) {
            timber.log.Timber.tag(TAG).e("postInAppCallback Failure: $e")
        }
        return Result.success()
    }

    /**
     * The server has credited the purchase: the next wallet load takes the server's balance.
     */
    fun onInAppTxnSuccess() {
        AppConfig.uploadsEnabled = true
    }
}

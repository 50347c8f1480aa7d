/*
 * Passes a billing response code and purchase list to the data source's listener when run; if no
 * listener is set, it only logs.
 */
package app.billing.flow

import com.android.billingclient.api.Purchase
import com.dorvovik.dorvovik.bolo_new.billing.BillingDataSource

internal class PurchaseUpdateRunnable(private val dataSource: BillingDataSource, private val responseCode: Int, private val purchases: List<Purchase>) : Runnable {
    override fun run() {

        timber.log.Timber.tag(BillingDataSource.TAG).e("workerThreadPurchaseUpdate2 $responseCode")
        dataSource.listener?.onPurchaseUpdate(responseCode, purchases)

    }
}

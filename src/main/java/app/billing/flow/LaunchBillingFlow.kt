/*
 * Opens the Play Billing purchase screen with the prepared parameters and, if the launch succeeds,
 * tells the data source's in-progress flow that a purchase is under way; a failed launch is only
 * logged.
 */
package app.billing.flow

import android.app.Activity
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.dorvovik.dorvovik.bolo_new.billing.BillingDataSource
import kotlinx.coroutines.flow.FlowCollector

internal class LaunchBillingFlow(private val dataSource: BillingDataSource, private val activity: Activity?, private val billingParams: BillingFlowParams.Builder, private val itemType: String) {
    suspend operator fun invoke() {
        // The activity must be non-null here, since the not-null assertion throws otherwise.
        val j: BillingResult = dataSource.billingClient.launchBillingFlow(activity!!, billingParams.build())
        if (j.responseCode == 0) {

            timber.log.Timber.tag(BillingDataSource.TAG).i("txnMap Billing success: %s", itemType)
            val w: FlowCollector<Boolean> = dataSource.inProgressFlow
            w.emit(true)

        }
        else {
            timber.log.Timber.tag(BillingDataSource.TAG).e("Billing failed: + %s", j.getDebugMessage());
        }
    }
}

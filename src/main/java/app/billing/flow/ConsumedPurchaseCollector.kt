/*
 * Logs every product id in each list emitted to it, one info line per id; an empty list logs
 * nothing.
 */
package app.billing.flow

import kotlinx.coroutines.flow.FlowCollector

class ConsumedPurchaseCollector: FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        for(productId: String in value) {
            timber.log.Timber.tag(RechargeRepository.TAG).i("processPurchaseList getConsumedPurchases %s", productId)
        }
    }
}

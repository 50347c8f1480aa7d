package app.billing.flow

import kotlinx.coroutines.flow.FlowCollector

class ConsumedPurchaseCollector: FlowCollector<List<String>> {
    /**
     * Only logs each consumed product id; an empty list logs nothing.
     */
    override suspend fun emit(value: List<String>) {
        for(productId: String in value) {
            d0.a.a.a(RechargeRepository.TAG).d("processPurchaseList getConsumedPurchases %s", productId)
        }
    }
}

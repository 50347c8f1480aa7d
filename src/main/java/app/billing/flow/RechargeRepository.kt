/*
 * At construction it starts two coroutines in the given scope: one hands that scope to
 * PostMessagesCollector, and the other logs every product id list from the data source's consume
 * flow.
 */
package app.billing.flow

import com.dorvovik.dorvovik.bolo_new.billing.BillingDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
class RechargeRepository(val billingDataSource: BillingDataSource, private val defaultScope: CoroutineScope) {
    /**
     * With no replay or buffer, each emit waits until current subscribers take the value, and a
     * value sent with none is lost.
     */
    val channel = MutableSharedFlow<Int>()

    companion object {
        @JvmField
        val TAG: String? = RechargeRepository::class.simpleName
        @JvmField
        val diamondSkus = arrayOf("diamonds_id_40", "diamonds_id_20", "diamonds_id_4000", "diamonds_id_9000", "diamonds_id_2000", "diamonds_id_400", "diamonds_id_200");
        @JvmField
        val diamondSkusAlt = arrayOf("diamonds_id_40", "diamonds_id_20", "diamonds_id_4000", "diamonds_id_9000", "diamonds_id_2000", "diamonds_id_400", "diamonds_id_200");
    }

    init {
        defaultScope.launch {
            PostMessagesCollector(this@RechargeRepository).invoke(this)
        }
        defaultScope.launch {
           billingDataSource.consumeFlow.collect(ConsumedPurchaseCollector())
        }
    }
}

/*
 * Turns a Flow of nullable SkuDetails into a Flow of price strings, forwarding each collection to
 * the upstream through a wrapping collector that filters as it goes.
 */
package app.billing.flow

import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
internal class SkuPriceFlow(private val upstream: Flow<SkuDetails?>) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(SkuPriceCollector(collector))
    }

    private class SkuPriceCollector(
            private val collector: FlowCollector<String>
    ) : FlowCollector<SkuDetails?> {
        /**
         * Returning from emit without calling the downstream collector drops only that element,
         * and the upstream keeps being collected.
         */
        override suspend fun emit(value: SkuDetails?) {
            // skip details without a price
            collector.emit(value?.price ?: return)
        }
    }
}

/*
 * Turns a Flow of nullable SkuDetails into a Flow of short title strings, forwarding each
 * collection to the upstream through a wrapping collector that filters and trims each element.
 */
package app.billing.flow

import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
internal class SkuTitleFlow(private val upstream: Flow<SkuDetails?>) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(SkuTitleCollector(collector))
    }

    private class SkuTitleCollector(
            private val collector: FlowCollector<String>
    ) : FlowCollector<SkuDetails?> {
        /**
         * A title "Gold Pack (Game)" emits "Gold", and a title starting with a space emits an
         * empty string, since split keeps the empty first piece.
         */
        override suspend fun emit(value: SkuDetails?) {
            // emits the first word of the title, skips details without one
            collector.emit(value?.title?.split(" ")?.get(0) ?: return)
        }
    }
}

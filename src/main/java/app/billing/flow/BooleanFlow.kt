/*
 * Maps an upstream Flow of numbers to booleans, emitting one value per upstream element through a
 * wrapping collector.
 */
package app.billing.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
internal class BooleanFlow(private val upstream: Flow<Number>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(BooleanFlowCollector(collector))
    }

    private class BooleanFlowCollector(
            private val collector: FlowCollector<Boolean>
    ) : FlowCollector<Number> {
        override suspend fun emit(value: Number) {
            // toInt truncates before the comparison, so 0.9 emits false and 1.5 emits true.
            collector.emit(value.toInt() > 0)
        }
    }
}

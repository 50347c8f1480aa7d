/*
 * Turns purchased SKU ids into user messages. Invoked with a coroutine scope, it collects the
 * billing data source's purchase flow. For each SKU in each emitted collection, it emits the
 * matching string resource id on the repository's channel, and unrecognized SKUs emit nothing. The
 * call suspends while collecting. It ends when the flow completes or throws, and then logs that it
 * exited.
 */
package app.billing.flow

import app.base.logMsg
import com.dorvovik.bolo.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect

class PostMessagesCollector(private val repository: RechargeRepository) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Catching Throwable also catches cancellation, so cancelling the collecting coroutine
        // ends here with a log line instead of propagating.
        try {
            repository.billingDataSource.purchaseSkusFlow.collect {
                // Every SKU in one emission is handled in order, so a purchase listing several
                // recognized SKUs produces one message each.
                it.forEach {
                    sku->
                    when(sku){
                        "diamonds_id_200" -> repository.channel.emit(R.string.message_sku_2k)
                        "diamonds_id_400" -> repository.channel.emit(R.string.message_sku_5k)
                        "diamonds_id_20" -> repository.channel.emit(R.string.message_sku_500)
                        "diamonds_id_40" -> repository.channel.emit(R.string.message_sku_1k)
                        "diamonds_id_2000" -> repository.channel.emit(R.string.message_sku_10k)
                        "diamonds_id_4000" -> repository.channel.emit(R.string.message_sku_25k)
                        "diamonds_id_9000" -> repository.channel.emit(R.string.message_sku_40k)
                    }
                }

            }}
        catch(ex:Throwable){
            "Collection complete".logMsg(RechargeRepository.TAG)
        }
        "Collection Coroutine Scope Exited".logMsg(RechargeRepository.TAG)

    }
}

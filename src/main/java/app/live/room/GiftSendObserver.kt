/*
 * Handles the response to sending a gift to a creator. Each update is logged. On success, the gift
 * is reported to the analytics logger and a channel message carrying the gift id is broadcast. On
 * error, the view model's coin update is called for the creator with true.
 */
package app.live.room

import androidx.lifecycle.Observer
import app.analytics.WebEngageEvents
import app.cache.Cache
import app.live.gifts.response.Gift
import app.live.gifts.response.SendGiftResponse
import app.recharge.state.Resource
import app.recharge.state.Resource.Status.ERROR
import app.recharge.state.Resource.Status.SUCCESS
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage

class GiftSendObserver(val page: LivePage, val gift: Gift, val giftId: Long, val creatorId: Long?) : Observer<Resource<SendGiftResponse>> {
    override fun onChanged(it: Resource<SendGiftResponse>?) {
        timber.log.Timber.tag("KickRuleAgora").i(
            "sendGiftToCreator %s %s",
            it,
            it?.status
        )
        it?.let { llregistration ->
            when (llregistration.status) {
                SUCCESS -> {
                    timber.log.Timber.tag("KickRuleAgora").i(
                        "sendGiftToCreator success %s",
                        llregistration.data
                    )
                    // The analytics call force-unwraps usedDiamonds and receivedBeans. An
                    // exception thrown inside this try is logged and does not stop the channel
                    // message below.
                    try {
                        WebEngageEvents().logLiveGiftsGiven(
                            page.liveEvent,
                            Cache.getUserId(page),
                            gift,
                            llregistration.data?.usedDiamonds!!,
                            llregistration.data.receivedBeans!!
                        )
                    } catch (e: Exception) {
                        timber.log.Timber.tag("KickRuleAgora").e("sendGiftToCreator $e")
                    }

                    val giftMessage = page.rtmClient?.createMessage()
                    // The text is the gift marker followed by the id, so giftId 42 gives
                    // "__GIFT__42". This is the same marker GiftMessageRunnable checks for.
                    giftMessage?.setText("__GIFT__$giftId")
                    page.sendChannelMessage(giftMessage)
                }
                ERROR -> {
                    page.viewModel.updateCoins(creatorId, true)
                }
                else -> {}
            }
        }
    }
}

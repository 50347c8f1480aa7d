/*
 * Runs for a received message and shows a "Gift Sent" toast when its text contains the gift marker
 * anywhere.
 */
package app.live.room

import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage
import io.agora.rtm.RtmMessage

class GiftMessageRunnable(val page: LivePage, val message: RtmMessage) : Runnable {
    override fun run() {
        val dashedText = message.text
        if (dashedText.contains("__GIFT__")) {
            page.showToast("Gift Sent")
        }
    }
}

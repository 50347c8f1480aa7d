/*
 * Handles a click that turns down a broadcast request. It first dismisses the request on the page,
 * then sends a decline text to the live event's creator as a peer message.
 */
package app.live.room

import android.view.View
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage

class DeclineBroadcastClickListener(val page: LivePage) : View.OnClickListener {
    override fun onClick(v: View?) {
        page.dismissBroadcastRequest()

        // A missing rtm client or creator leaves the message, id or name null, and these are
        // passed on unchanged.
        val requestedBroadcast = page.rtmClient?.createMessage()
        requestedBroadcast?.setText("__USER__REQUESTER__BROADCAST__DECLINED__")
        val userId = page.liveEvent?.creator?.id?.toString()
        val name = page.liveEvent?.creator?.name
        page.sendPeerMessage(
            rtmMessage = requestedBroadcast,
            userId = userId,
            text = name,
        )
    }
}

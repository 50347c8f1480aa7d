/*
 * Handles the result of sending an RTM peer message for a LivePage, acting on the message text.
 * After an allowed-broadcast message succeeds, it posts a RequestTimeoutTask for the requester on
 * the page's handler. After a removed message succeeds, it drops the requester from
 * pendingLanriTorRemoved. Any failure passes the error code to a StatusUpdateRunnable.
 */
package com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities

import app.live.room.RequestTimeoutTask
import timber.log.Timber
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmMessage

class PeerMessageCallback(
    val page: LivePage,
    val message: RtmMessage,
    val requesterId: String,
    val userName: String?
) : ResultCallback<Void?> {
    override fun onSuccess(v: Void?) {

        Timber.tag("KickRuleAgora").i("sendPeerMessage success: %s", message.text)

        if (message.text == "__USER__REQUESTER__BROADCAST__ALLOWED__") {
            var requestId = requesterId
            var seq = LivePage.requestSequence
            Timber.tag("KickRuleAgora").i("handleDelay $requestId")
            Timber.tag("KickRuleAgora").i("setRunnable1")
            // Stored on the page so the page holds a reference to the posted task.
            page.requestTimeoutTask= RequestTimeoutTask(page, requestId)
            // 10000 ms, so the timeout runs 10 s after the send is acknowledged.
            page.handler.postDelayed(page.requestTimeoutTask!!, 10000)
        } else if (message.text == "__USER__REQUESTER__BROADCAST__REMOVED__") {
            if (page.pendingLanriTorRemoved.contains(requesterId)) {
                page.pendingLanriTorRemoved.remove(requesterId)
            }
            Timber.tag("KickRuleAgora").i(
                "updateLanriTorMsg success pendingLanriTorRemoved= ${page.pendingLanriTorRemoved} $requesterId"
            )
        }
    }

    override fun onFailure(errorInfo: ErrorInfo) {
        val isPeerOffLine = errorInfo.errorCode
        Timber.tag("KickRuleAgora").i("sendPeerMessage failure: %s %s", isPeerOffLine, message.text)
        // The runnable updates views and adapters, so it is run on the UI thread.
        page.runOnUiThread(StatusUpdateRunnable(this, isPeerOffLine))
    }

}

/*
 * Applies a failed peer-message result to the LivePage, choosing by the error code from
 * PeerMessageCallback. Code 3 shows the user as offline, unless no name is known or the message
 * was a follow, and then undoes what the message stood for: clearing the pending request,
 * resetting the adapter's requested flag, or queuing the requester for a later removal. Code 4
 * shows message_cached, 1 and 2 show send_msg_failed, and other codes do nothing.
 */
package com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities

import com.dorvovik.dorvovik.R
import timber.log.Timber

class StatusUpdateRunnable(private val callback: PeerMessageCallback, private val code: Int) :
    Runnable {
    override fun run() {

        when(code){
            3 -> {
                if (callback.userName != null && callback.userName.isNotEmpty()
                    && callback.message.text != "__FOLLOW__"
                )
                    LivePage.showMessage(
                        callback.page,
                        callback.userName + " is offline"
                    )
                if (callback.message.text ==
                    "__USER__REQUESTER__BROADCAST__ALLOWED__"
                ) {
                    var requestId = LivePage.requestSequence
                    // The allowed message failed, so the pending request is cleared and the
                    // comments list redrawn.
                    callback.page.lanriTorState.pendingRequest=null
                    if (callback.page.commentsAdapter != null) {
                        callback.page.commentsAdapter?.notifyDataSetChanged()
                    }
                } else if (callback.message.text == "__USER__REQUESTER__BROADCAST__") {
                    if (callback.page.commentsAdapter != null) {
                        // The request message failed, so requested is reset before the list is
                        // redrawn.
                        callback.page.commentsAdapter?.requested = false
                    }
                    if (callback.page.commentsAdapter != null) {
                        callback.page.commentsAdapter?.notifyDataSetChanged()
                    }
                } else if (callback.message.text ==
                    "__USER__REQUESTER__BROADCAST__REMOVED__"
                ) {
                    // Added only when absent, so the list holds no duplicates; PeerMessageCallback
                    // removes the id once a later removed message succeeds.
                    if (!callback.page.pendingLanriTorRemoved.contains(callback.requesterId)) {
                        callback.page.pendingLanriTorRemoved.add(callback.requesterId)
                    }
                    Timber.tag("KickRuleAgora").i(
                        "updateLanriTorMsg failure pendingLanriTorRemoved= ${callback.page.pendingLanriTorRemoved} ${callback.requesterId}"
                    )
                }
            }


            4 -> {
                LivePage.showMessage(
                    callback.page,
                    callback.page.getString(R.string.message_cached)
                )
            }

            1, 2 -> {
                LivePage.showMessage(
                    callback.page,
                    callback.page.getString(R.string.send_msg_failed)
                )
            }

        }

    }

}

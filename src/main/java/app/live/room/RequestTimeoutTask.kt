package app.live.room

import android.widget.Toast
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage
import io.agora.rtm.RtmMessage

/**
 * Runnable that fires when a pending request times out. Clears the followed user and, for a known
 * requester, removes the request and tells the requester that it timed out.
 */
class RequestTimeoutTask(private val page: LivePage, private val requesterId: String?) : Runnable {
    override fun run() {
        timber.log.Timber.tag("KickRuleAgora").i("setRunnable2")
        // The requester-specific cleanup below is skipped for a null id, but the toast and
        // clearing of followedUser happen for every timeout.
        Toast.makeText(page, "Time out. You may accept another request.", Toast.LENGTH_SHORT).show()
        page.viewModel.followedUser = null
        if (requesterId != null) {
            page.viewModel.removeFollowedUser(requesterId)
            page.removeRequester(requesterId)
            page.commentsAdapter?.notifyDataSetChanged()
            // With no RTM client the message is null and is still passed on, so
            // sendRequesterMessage must accept a null message.
            val message: RtmMessage? = page.rtmClient?.createMessage()
            message?.setText("__USER__REQUESTER__BROADCAST__TIMEOUT__")
            val userInfo = page.userInfoMap[requesterId]
            page.sendRequesterMessage(message, requesterId, userInfo?.name)
        }
    }
}

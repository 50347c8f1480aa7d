/*
 * Responds to the outcome of following a member. On success, the result's data is treated as the
 * followed user's id, and a follow text is sent to that user as a peer message. On error, a short
 * toast reports the failure.
 */
package app.live.room

import android.widget.Toast
import androidx.lifecycle.Observer
import app.recharge.state.Resource
import app.recharge.state.Resource.Status.ERROR
import app.recharge.state.Resource.Status.SUCCESS
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage

class FollowObserver(val page: LivePage) : Observer<Resource<String?>> {
    override fun onChanged(it: Resource<String?>?) {
        when (it?.status) {
            SUCCESS -> {
                val followMessage = page.rtmClient?.createMessage()
                followMessage?.setText("__FOLLOW__")
                // The name stays null when data is null or when that id has no entry yet in
                // userInfoMap.
                val userInfo = it.data?.let { it1 -> page.userInfoMap[it1] }
                page.sendPeerMessage(
                    rtmMessage = followMessage,
                    userId = it.data as String?,
                    text = userInfo?.name
                )
            }
            ERROR -> {
                Toast.makeText(page, "Failed to follow the member.", Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }
}

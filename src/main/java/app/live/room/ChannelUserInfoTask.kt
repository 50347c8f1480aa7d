/*
 * Runs on the UI thread after a successful profile fetch: converts the response to a profile model
 * and stores it in page.userInfoMap under the channel. It then hands over the stored RTM message
 * if there is one, and refreshes channel members when fetchUserInfo is set.
 */
package app.live.room

import app.live.gifts.response.ShortProfileResponse
import app.recharge.state.Resource
import timber.log.Timber

class ChannelUserInfoTask(val holder: ChannelUserInfoObserver<*>, val t: Resource<ShortProfileResponse>) : Runnable {
    override fun run() {
        val account = (t.data as ShortProfileResponse).let { it1 ->
            holder.page.viewModel.toProfileModel(it1)
        }
        holder.page.userInfoMap.put(holder.channel, account)

        if (holder.message != null) {
            holder.page.handleRtmMessage(holder.message, holder.channel, holder.isHost)
        }
        if(holder.fetchUserInfo){
            Timber.tag("KickRuleAgora").d("fetchChannelUserInfo")
            holder.page.refreshChannelMembers()
        }
    }

}

/*
 * Observes the short profile fetched for a message's sender. On success, the view model converts
 * the profile and the page's userInfoMap stores it under userId. A UserInfoRunnable is then posted
 * to the UI thread so the channel listener can handle the original message. Errors and other
 * statuses do nothing beyond logging.
 */
package app.live.room

import androidx.lifecycle.Observer
import app.live.gifts.response.ShortProfileResponse
import app.recharge.state.Resource
import app.recharge.state.Resource.Status.ERROR
import app.recharge.state.Resource.Status.SUCCESS
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage
import io.agora.rtm.RtmMessage

class UserInfoObserver3(val host: LivePage.ChannelListener, val userId: String, val message: RtmMessage) : Observer<Resource<ShortProfileResponse>> {
    override fun onChanged(it: Resource<ShortProfileResponse>?) {
        timber.log.Timber.tag("KickRuleAgora").i(
            "fetchUserInfo ${it} || ${it?.status}"
        )
        it?.let { llregistration ->
            when (llregistration.status) {
                SUCCESS -> {

                    val profile = host.page.viewModel.toProfileModel(llregistration.data)
                    host.page.userInfoMap[userId] = profile

                    host.page.runOnUiThread(UserInfoRunnable(this))
                }
                ERROR -> {

                }
                else -> {}

            }
        }
    }
}

/*
 * Observes a short-profile fetch for one channel member and, on a non-null SUCCESS, passes itself
 * and the result to a ChannelUserInfoTask run on the page's UI thread.
 */
package app.live.room

import androidx.lifecycle.Observer
import app.live.gifts.response.ShortProfileResponse
import app.recharge.state.Resource
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage
import io.agora.rtm.RtmMessage
import timber.log.Timber

class ChannelUserInfoObserver<T>(
    val page: LivePage,
    val channel: String,
    val message: RtmMessage?,
    val isHost: Boolean,
    val fetchUserInfo: Boolean
) : Observer<Resource<ShortProfileResponse>> {
    override fun onChanged(t: Resource<ShortProfileResponse>?) {
        Timber.tag("KickRuleAgora").d("fetchChannelUserInfo %s || %s",t, t?.status)
        if(t != null && t.status === Resource.Status.SUCCESS){
            // Any other status drops the result, so no profile is cached for the channel.
            page.runOnUiThread(ChannelUserInfoTask(this, t))

        }

    }
}

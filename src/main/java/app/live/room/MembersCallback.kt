/*
 * RTM callback for the channel member request. A failure is only logged. On success the list goes
 * to MemberListRefresher on the UI thread, because that code touches views and registers LiveData
 * observers.
 */
package app.live.room

import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmChannelMember

internal class MembersCallback(val activity: LivePage) : ResultCallback<List<RtmChannelMember?>> {

    override fun onFailure(errorInfo: ErrorInfo) {
        timber.log.Timber.tag("KickRuleAgora").e("failed to get channel members, err: %s", errorInfo.errorCode)
    }

    override fun onSuccess(responseInfo: List<RtmChannelMember?>) {
        activity.runOnUiThread(MemberListRefresher(this, responseInfo))
    }

}

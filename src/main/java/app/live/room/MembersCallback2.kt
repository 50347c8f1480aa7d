package app.live.room

import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmChannelMember

/**
 * ResultCallback for the channel member list; refreshes the member count on the UI thread.
 */
class MembersCallback2(val page: LivePage) : ResultCallback<List<RtmChannelMember?>> {
    override fun onSuccess(responseInfo: List<RtmChannelMember?>) {
        // RTM callbacks may arrive off the main thread, so the view updates are posted to the UI
        // thread.
        page.runOnUiThread(MemberCountRefresher(this, responseInfo))
    }

    override fun onFailure(errorInfo: ErrorInfo) {
        // A failed lookup only logs; the shown member count stays as it was.
        timber.log.Timber.tag("KickRuleAgora").e("checkCount failed to get channel members, err: %s", errorInfo.errorCode)
    }
}

/*
 * Handles the read of the test-user count attribute that MemberListRefresher requests for viewers.
 * A failure is only logged. On success the first attribute's value is parsed as an Int and stored
 * as sessionCount. It is then added to the activity's member count, and the member UI is
 * refreshed.
 */
package app.live.room

import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage
import app.util.helpers.AppHelpers
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmChannelAttribute

internal class TestUserCountCallback(private val activity: LivePage) : ResultCallback<List<RtmChannelAttribute?>> {

    override fun onFailure(errorInfo: ErrorInfo) {
        timber.log.Timber.tag("KickRuleAgora").e("getTestUsersAddedCount err: %s", errorInfo.errorCode)
    }

    override fun onSuccess(responseInfo: List<RtmChannelAttribute?>) {
        timber.log.Timber.tag("KickRuleAgora").i(AppHelpers.concatStringList("getTestUsersAddedCount ", responseInfo))
        if (responseInfo.isNotEmpty()) {
            // A null value makes !! throw, and a non-numeric value makes toInt throw
            // NumberFormatException.
            activity.viewModel.sessionCount = responseInfo[0]?.value?.toInt()!!
            // The count is added on top of the one the refresher computed. For example, 3 members
            // and an attribute value of "2" give 5.
            activity.channelMemberCount += activity.viewModel.sessionCount
            timber.log.Timber.tag("KickRuleAgora").i("refreshMembersUI getTestUsersAddedCount mChannelMemberCount=" + activity.channelMemberCount)
            activity.refreshMembersUi()
        }
    }

}

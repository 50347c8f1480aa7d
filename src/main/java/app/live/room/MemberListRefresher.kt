/*
 * Runs on the UI thread once the RTM channel member list arrives, posted there by MembersCallback.
 * It recomputes LivePage's member count and refreshes the member UI, then starts follow-up loads.
 * On the host side it fetches test accounts at most once per activity, guarded by accountsFetched
 * and only when AppConfig.liveTestUsers is on. A viewer instead reads a test-user count attribute,
 * which TestUserCountCallback adds to the count. Every user stores their own profile in
 * userInfoMap. Viewers also refresh the user list and, when other members are present, fetch those
 * members' user information.
 */
package app.live.room

import app.cache.Cache
import app.model.AppConfig
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage
import io.agora.rtm.RtmChannelMember

internal class MemberListRefresher(
    private val parent: MembersCallback,
    private val members: List<RtmChannelMember?>,
) : Runnable {
    override fun run() {
        // Set when the host is in the list, so the host is left out of the member count
        var flag = false
        // The first clause of the test below does not depend on the member, so when the local user
        // is the host the loop stops at the first entry. An empty list leaves the flag unset.
        for (member in members) {
            timber.log.Timber.tag("KickRuleAgora").i("getChannelMemberList responseInfo: %s", member?.userId)
            val channelUserId = parent.activity.liveEvent?.creator?.id
            if (Cache.getUserId(parent.activity) == channelUserId.toString() || member?.userId == channelUserId.toString()) {
                flag = true
                break
            }
        }
        // For example, 4 members with the host among them gives a count of 3. An empty list gives
        // 0.
        parent.activity.channelMemberCount = if (flag) members.size - 1 else members.size
        timber.log.Timber.tag("KickRuleAgora").i("refreshMembersUI getChannelMemberList mChannelMemberCount=" + parent.activity.channelMemberCount)
        parent.activity.refreshMembersUi()
        // The host loads the accounts; viewers read the test-user count from the channel attributes
        if (Cache.getUserId(parent.activity) == parent.activity.liveEvent?.creator?.id.toString()) {
            val event = parent.activity.liveEvent
            if (event?.id != null) {
                if (AppConfig.liveTestUsers && !parent.activity.accountsFetched) {
                    parent.activity.accountsFetched = true
                    parent.activity.viewModel.getAccounts(event)
                        .observe(parent.activity, AccountsObserver<Any>(parent.activity))
                }
            }
        } else if (parent.activity.rtmClient != null) {
            // This key names the channel attribute whose first value TestUserCountCallback parses
            // as the test-user count.
            val testUserKeys = arrayListOf("__COUNT__TEST__USER__ADDED__")
            parent.activity.rtmClient!!.getChannelAttributesByKeys(
                parent.activity.liveEvent?.channelId, testUserKeys,
                TestUserCountCallback(parent.activity)
            )
        }
        val userInfo = parent.activity.viewModel.myProfile
        // The local profile is stored under the cached user id, so the user list can show the
        // current user.
        parent.activity.userInfoMap[Cache.getUserId(parent.activity)] = userInfo
        timber.log.Timber.tag("KickRuleAgora").i("getChannelMemberList")
        val creator = parent.activity.liveEvent?.creator
        if (Cache.getUserId(parent.activity) != creator?.id.toString()) {
            LivePage.refreshUserList(parent.activity)
        }
        val liveEvent2 = parent.activity.liveEvent
        val creator2 = liveEvent2?.creator
        // The fetch starts only for a viewer when the list holds more than one member, so there is
        // someone besides the viewer to look up.
        if (creator2?.id.toString() != Cache.getUserId(parent.activity) && members.size > 1) {
            timber.log.Timber.tag("KickRuleAgora").i("getUserInformation %s", members.size)
            parent.activity.viewModel.getUserInformation(members, parent.activity.liveEvent?.creator?.id.toString())
                .observe(parent.activity, UserInfoObserver2(parent.activity))
        }

    }
}

/*
 * Recomputes the live member count in two stages, both written to page.channelMemberCount. First
 * it counts the fetched channel members, subtracting one for the creator, and refreshes the UI.
 * Then it asynchronously reads one channel attribute and, on success, adds its number on top and
 * refreshes again. Between the two refreshes the UI shows the channel-only figure.
 */
package app.live.room

import app.cache.Cache
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmChannelAttribute
import io.agora.rtm.RtmChannelMember

/**
 * Runnable that counts the channel members, leaving out the broadcaster when present, refreshes
 * the member-count UI and then adds the test-user count stored in the channel attributes.
 */
class MemberCountRefresher(private val owner: MembersCallback2, private val members: List<RtmChannelMember?>) : Runnable {
    override fun run() {
        var isUserExistInChannel = false
        for (member in members) {
            timber.log.Timber.tag("KickRuleAgora").i("checkCount responseInfo: %s", member?.userId)
            // If the current user is the creator, the first member matches whatever its id, so any
            // non-empty list loses one. Otherwise only a member whose id equals the creator id
            // matches. A missing creator id compares as the string "null".
            if ((owner.page.liveEvent?.creator?.id).toString() == Cache.getUserId(owner.page) || member?.userId == (owner.page.liveEvent?.creator?.id).toString()) {
                isUserExistInChannel = true
                break
            } else {
                isUserExistInChannel = false
            }
        }
        // Example: 5 members including the creator gives 4; an empty list gives 0.
        owner.page.channelMemberCount = if (isUserExistInChannel) members.size - 1 else members.size
        timber.log.Timber.tag("KickRuleAgora").i("refreshMembersUI checkCount mChannelMemberCount=" + owner.page.channelMemberCount)
        owner.page.refreshMembersUi()

        val attributeKeyArrayList = ArrayList<String>()
        attributeKeyArrayList.add("__COUNT__TEST__USER__ADDED__")
        owner.page.rtmClient?.getChannelAttributesByKeys(owner.page.liveEvent?.channelId, attributeKeyArrayList, object : ResultCallback<List<RtmChannelAttribute?>> {
            override fun onSuccess(responseInfo: List<RtmChannelAttribute?>) {
                timber.log.Timber.tag("KickRuleAgora").i("checkCount " + responseInfo)
                if (responseInfo.isNotEmpty()) {
                    // Only the first attribute is read. Its value must parse as an Int: a
                    // non-numeric value throws, and a null one fails the assertion.
                    owner.page.viewModel.sessionCount = responseInfo[0]?.value?.toInt()!!
                    // Example: a channel count of 4 plus a stored 10 gives 14.
                    owner.page.channelMemberCount = owner.page.channelMemberCount + owner.page.viewModel.sessionCount
                    timber.log.Timber.tag("KickRuleAgora").i("checkCount getTestUsersAddedCount mChannelMemberCount=" + owner.page.channelMemberCount)
                    owner.page.refreshMembersUi()
                }
            }

            override fun onFailure(errorInfo: ErrorInfo) {
                // On failure the count stays at the channel-only figure set above.
                timber.log.Timber.tag("KickRuleAgora").e("checkCount getTestUsersAddedCount err: %s", errorInfo.errorCode)
            }
        })
    }
}

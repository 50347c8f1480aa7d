/*
 * Timer task that adds one bot user to the room per run, taken from liveSettings.botUsers at index
 * sessionCount. Each run caches a UserInfo for the bot and announces it on the UI thread. It then
 * advances sessionCount, stores the new count as a channel attribute and broadcasts a user-added
 * message. Once the index reaches the list size, it asks the page to stop joining accounts.
 */
package app.live.room

import app.live.agora.config.data.model.UserInfo
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage
import io.agora.rtm.RtmChannelAttribute
import java.util.ArrayList
import java.util.TimerTask

class JoinAccountsTask(val page: LivePage) : TimerTask() {
    override fun run() {
        timber.log.Timber.tag("KickRuleAgora").i("scheduleJoiningAccounts run");

        val homeGoLiveResponse = page.viewModel.liveSettings
        // sessionCount acts as the next index. With 3 bots, the runs at counts 0, 1 and 2 add
        // users, and the run at count 3 stops.
        var testUsers = homeGoLiveResponse?.botUsers!!.size
        if (testUsers > page.viewModel.sessionCount) {

            val testUser = page.viewModel.liveSettings?.botUsers?.get(page.viewModel.sessionCount)

            val userInfo = UserInfo()
            userInfo.name = testUser?.name
            // Falls back to the username when the name is null or empty.
            if (testUser?.name.isNullOrEmpty()) {
                userInfo.name = testUser?.username
            }
            userInfo.profilePicture = testUser?.profilePic
            userInfo.follower_count = testUser?.followerCount
            userInfo.isBusiness = testUser?.isBusiness!!
            userInfo.isSuperstar = testUser.isSuperstar!!
            userInfo.isPopular = testUser.isPopular!!
            userInfo.isRestricted = testUser.isRestricted!!

            page.userInfoMap[testUser.userId.toString()] = userInfo

            page.runOnUiThread {
                page.memberAdded(testUser.userId.toString())
            }

            // The count is incremented before the attribute is built, so after the first bot the
            // attribute value is "1".
            page.viewModel.sessionCount++

            val messageText = "__USER__ADDED__" + testUser?.userId.toString()
            val defaultAttribute = RtmChannelAttribute("__COUNT__TEST__USER__ADDED__", page.viewModel.sessionCount.toString())
            val attributes: MutableList<RtmChannelAttribute> = ArrayList()
            attributes.add(defaultAttribute)

            page.updateChannelAttributes(attributes, false)

            val rtmMessage = page.rtmClient?.createMessage()
            rtmMessage?.setText(messageText)
            page.sendChannelMessage(rtmMessage)
        } else {
            page.stopJoiningAccounts()
        }
    }
}

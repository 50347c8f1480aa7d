/*
 * Observes the user-information lookup that MemberListRefresher starts for viewers. On a SUCCESS
 * resource it merges the returned id-to-profile map into the activity's userInfoMap and refreshes
 * the user list. Null resources and other statuses are ignored.
 */
package app.live.room

import androidx.lifecycle.Observer
import app.live.agora.config.data.model.UserInfo
import app.recharge.state.Resource
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage

internal class UserInfoObserver2(private val activity: LivePage) :
    Observer<Resource<Map<String?, UserInfo?>?>> {
    override fun onChanged(s: Resource<Map<String?, UserInfo?>?>?) {
        timber.log.Timber.tag("KickRuleAgora").i("getUserInformation %s %s", s, s?.status)
        if (s != null && s.status == Resource.Status.SUCCESS) {
            @Suppress("UNCHECKED_CAST")
            activity.userInfoMap.putAll(s.data!! as Map<String, UserInfo>)
            timber.log.Timber.tag("KickRuleAgora").i("getUserInformation")
            LivePage.refreshUserList(activity)
        }
    }

}

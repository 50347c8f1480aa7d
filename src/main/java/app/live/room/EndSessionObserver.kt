/*
 * Reacts to the result of ending a live session. Every update is logged. A success also marks the
 * cached live flag inactive for this page, and an error is only logged. Null updates and statuses
 * other than success or error are logged and otherwise ignored.
 */
package app.live.room

import androidx.lifecycle.Observer
import app.cache.Cache
import app.live.gifts.response.GetLiveEventResponse
import app.recharge.state.Resource
import app.recharge.state.Resource.Status.ERROR
import app.recharge.state.Resource.Status.SUCCESS
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage

class EndSessionObserver(val page: LivePage) : Observer<Resource<GetLiveEventResponse>> {
    override fun onChanged(it: Resource<GetLiveEventResponse>?) {
        timber.log.Timber.tag("KickRuleAgora").i(
            "endLiveSession %s %s",
            it,
            it?.status
        )
        it?.let { llregistration ->
            when (llregistration.status) {
                SUCCESS -> {
                    timber.log.Timber.tag("KickRuleAgora").i(
                        "endLiveSession success %s",
                        llregistration.data
                    )
                    // Only this branch clears the live-active cache flag, so a failed end leaves
                    // it as it was.
                    Cache.setLiveActive(page, false)
                }
                ERROR -> {
                    timber.log.Timber.tag("KickRuleAgora").i(
                        "endLiveSession error %s",
                        llregistration.exceptionHolder
                    )
                }
                else -> {}
            }
        }
    }
}

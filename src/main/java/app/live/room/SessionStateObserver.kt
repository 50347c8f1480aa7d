/*
 * LiveData observer on the create-session result for LivePage.
 */
package app.live.room

import android.widget.Toast
import androidx.lifecycle.Observer
import app.live.gifts.response.GetLiveEventResponse
import app.recharge.state.Resource
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage
import timber.log.Timber

/**
 * Result of creating the host's live session: a created session starts the broadcast, a failure
 * closes the page.
 */
class SessionStateObserver(val page: LivePage) : Observer<Resource<GetLiveEventResponse>> {
    override fun onChanged(it: Resource<GetLiveEventResponse>?) {
        Timber.tag("KickRuleAgora").i("createLiveSession %s %s", it, it?.status)
        // A null resource does nothing, and so does any status other than SUCCESS or ERROR. A
        // SUCCESS with null data starts nothing and does not close the page either.
        when (it?.status) {
            Resource.Status.SUCCESS -> it.data?.let { event -> page.onSessionStarted(event) }
            Resource.Status.ERROR -> {
                Toast.makeText(page, "Could not start the live session", Toast.LENGTH_SHORT).show()
                page.finish()
            }
            else -> {}
        }
    }
}

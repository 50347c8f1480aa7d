/*
 * RTM ResultCallback for logging out of the live page's session.
 */
package app.live.room

import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import timber.log.Timber

/**
 * Result of an RTM logout; on success RtmLoginTask runs on the UI thread and logs in again when
 * closeOnLogout is set.
 */
class LogoutCallback(val page: LivePage, val closeOnLogout: Boolean) : ResultCallback<Void> {
    override fun onSuccess(responseInfo: Void?) {
        // The callback passes itself so RtmLoginTask can read page and closeOnLogout, and
        // runOnUiThread runs the task on the UI thread whichever thread calls onSuccess.
        page.runOnUiThread(RtmLoginTask(this))
    }

    override fun onFailure(errorInfo: ErrorInfo) {
        // A failed logout is only logged, and no login follows it.
        Timber.tag("KickRuleAgora").d("logout failed: ${errorInfo.errorCode} ${errorInfo.errorDescription}")
    }
}

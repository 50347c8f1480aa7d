/*
 * Receives the RTM login result and moves both outcomes onto the page's UI thread; on success it
 * joins the channel through LoginSuccessTask.
 */
package app.live.room

import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import timber.log.Timber

class LoginCallback(val page: LivePage) : ResultCallback<Void> {
    override fun onSuccess(result: Void?) {
        page.runOnUiThread(LoginSuccessTask(this))
    }

    override fun onFailure(errorInfo: ErrorInfo) {
        page.runOnUiThread {
            Timber.tag("KickRuleAgora").d("login failed: ${errorInfo.errorCode} $errorInfo ${errorInfo.errorDescription} ${page.rtmLoginRetries}")
            // RTM login error: already logged in
            if (errorInfo.getErrorCode() == 8) {
                // While rtmLoginRetries is 0 or 1, the client is logged out and a retry is
                // counted, even if rtmClient is null. From 2 on, the channel is joined without
                // logging in again. Other error codes are only logged.
                if (page.rtmLoginRetries < 2) {
                    if (page.rtmClient != null) {
                        page.rtmClient!!.logout(LogoutCallback(page, true))
                    }
                    page.rtmLoginRetries++
                } else {
                    page.joinRtmChannel()
                }
            }
        }
    }
}

/*
 * Runs on the UI thread after RTM login succeeds and joins the page's RTM channel.
 */
package app.live.room

import timber.log.Timber

class LoginSuccessTask(val loginCallback: LoginCallback) : Runnable {
    override fun run() {
        Timber.tag("KickRuleAgora").d("login success")
        loginCallback.page.joinRtmChannel()
    }
}

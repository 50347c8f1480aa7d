/*
 * Reads the page and flag from a LogoutCallback: when closeOnLogout is set, it logs the page's RTM
 * client in again with a new LoginCallback; a null client skips this.
 */
package app.live.room

import app.cache.Cache
import app.live.agora.config.AgoraConfig
import timber.log.Timber

class RtmLoginTask(private val state: LogoutCallback) : Runnable {
    override fun run() {
        Timber.tag("KickRuleAgora").d("logout success ${state.closeOnLogout}")
        if (state.closeOnLogout) {
            val page = state.page
            page.rtmClient?.login(AgoraConfig.accessToken, Cache.getUserId(page),
                LoginCallback(
                    page
                )
            )
        }
    }
}

/*
 * Result handler for adding or updating RTM channel attributes; it only logs, success at info
 * level and failure with its error code and description.
 */
package com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities

import timber.log.Timber
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

class ChannelAttributesCallback : ResultCallback<Void?> {
    override fun onSuccess(v: Void?) {
        Timber.tag("KickRuleAgora").i("addOrUpdateChannelAttributes success")
    }

    override fun onFailure(errorInfo: ErrorInfo) {
        Timber.tag("KickRuleAgora").e("addOrUpdateChannelAttributes failed " + errorInfo + " || " + errorInfo.errorCode + " || " + errorInfo.errorDescription)
    }
}

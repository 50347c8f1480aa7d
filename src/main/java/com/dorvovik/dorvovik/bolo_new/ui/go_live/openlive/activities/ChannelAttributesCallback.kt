package com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities

import d0.a.a
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

/**
 * Only logs the outcome of a channel attribute update; success and failure change no state.
 */
class ChannelAttributesCallback : ResultCallback<Void?> {
    override fun onSuccess(v: Void?) {
        a.a("KickRuleAgora").d("addOrUpdateChannelAttributes success")
    }

    override fun onFailure(errorInfo: ErrorInfo) {
        a.a("KickRuleAgora").b("addOrUpdateChannelAttributes failed " + errorInfo + " || " + errorInfo.errorCode + " || " + errorInfo.errorDescription)
    }
}

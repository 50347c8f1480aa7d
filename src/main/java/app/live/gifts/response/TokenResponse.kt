/*
 * Holds the rtc_token and rtm_token strings from a JSON reply.
 */
package app.live.gifts.response

import com.squareup.moshi.Json

data class TokenResponse(
    @Json(name = "rtc_token")
    val rtcToken: String?= "",
    @Json(name = "rtm_token")
    val rtmToken: String?= ""
)

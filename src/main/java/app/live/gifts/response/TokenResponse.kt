package app.live.gifts.response

import com.squareup.moshi.Json

/**
 * Both tokens default to empty; callers must treat "" as absent, not as a usable token.
 */
data class TokenResponse(
    @field:Json(name = "rtc_token")
    val rtc_token: String?= "",
    @field:Json(name = "rtm_token")
    val rtm_token: String?= ""
)

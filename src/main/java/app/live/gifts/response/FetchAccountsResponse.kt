package app.live.gifts.response

import com.squareup.moshi.Json

/**
 * Bot accounts, with the delay and joining interval values sent beside them.
 */
data class FetchAccountsResponse(
    @field:Json(name = "bot_users")
    val bot_users: List<ShortProfileResponse> = listOf(),
    @field:Json(name = "delay")
    val delay: Long? = 0,
    @field:Json(name = "joining_interval")
    val joining_interval: Long? = 0
)

/*
 * Holds a list of short profiles together with two numeric timing values.
 */
package app.live.gifts.response

import com.squareup.moshi.Json

/**
 * Missing numbers default to 0, and a missing list defaults to empty.
 */
data class FetchAccountsResponse(
    @Json(name = "bot_users")
    val botUsers: List<ShortProfileResponse> = listOf(),
    @Json(name = "delay")
    val delay: Long? = 0,
    @Json(name = "joining_interval")
    val joiningInterval: Long? = 0
)

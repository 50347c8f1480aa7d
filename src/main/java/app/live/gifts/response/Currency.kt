package app.live.gifts.response

import com.squareup.moshi.Json

/**
 * Wallet balance sent both as a number and as a ready-made display string.
 */
data class Currency(
    @field:Json(name = "diamonds")
    val diamonds: Long? = 0,
    @field:Json(name = "diamonds_in_string")
    val diamonds_in_string: String? = "",
    @field:Json(name = "beans")
    val beans: Long? = 0,
    @field:Json(name = "beans_in_string")
    val beans_in_string: String? = ""
)

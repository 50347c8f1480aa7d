package app.live.gifts.response

import com.squareup.moshi.Json

/**
 * Gifts earned of one type. A missing beans_earned defaults to the decoded count.
 */
data class GiftEarned(
    @field:Json(name = "count")
    val count: Long? = 0,
    @field:Json(name = "beans_earned")
    val beans_earned: Long? = count,
    @field:Json(name = "gift_image")
    val gift_image: String? = "",
    @field:Json(name = "type")
    val type: String? = ""
)

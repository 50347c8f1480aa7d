/*
 * Holds one type of gift received, with its count and beans.
 */
package app.live.gifts.response

import com.squareup.moshi.Json

/**
 * A missing beans_earned takes the count, so count 3 gives 3 beans.
 */
data class GiftEarned(
    @Json(name = "count")
    val count: Long? = 0,
    @Json(name = "beans_earned")
    val beansEarned: Long? = count,
    @Json(name = "gift_image")
    val giftImage: String? = "",
    @Json(name = "type")
    val type: String? = ""
)

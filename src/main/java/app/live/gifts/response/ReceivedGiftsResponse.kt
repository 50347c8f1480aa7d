package app.live.gifts.response

import com.squareup.moshi.Json

/**
 * Summary of gifts received. The beans balance arrives as a string and the total earning as a
 * number.
 */
data class ReceivedGiftsResponse(
    @field:Json(name = "gifts")
    val gifts: List<GiftEarned> = listOf(),
    @field:Json(name = "total_earning")
    val total_earning: Long? = 0,
    @field:Json(name = "beans_balance")
    val beans_balance: String? = "",
    @field:Json(name = "total_gifts")
    val total_gifts: Long? = 0,
)

/*
 * Holds a list of received gifts together with totals.
 */
package app.live.gifts.response

import com.squareup.moshi.Json

/**
 * The beans balance is a string, while the total earning and total gifts are numbers.
 */
data class ReceivedGiftsResponse(
    @Json(name = "gifts")
    val gifts: List<GiftEarned> = listOf(),
    @Json(name = "total_earning")
    val totalEarning: Long? = 0,
    @Json(name = "beans_balance")
    val beansBalance: String? = "",
    @Json(name = "total_gifts")
    val totalGifts: Long? = 0,
)

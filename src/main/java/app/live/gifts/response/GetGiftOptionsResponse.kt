/*
 * Holds a page of gift options along with the user's currency balance.
 */
package app.live.gifts.response

import com.squareup.moshi.Json

/**
 * Here next defaults to an empty string, not null, and currency defaults to an empty Currency.
 */
data class GetGiftOptionsResponse(
    @Json(name = "itemsCount")
    val itemsCount: Long? = 0,
    @Json(name = "next")
    val next: String? = "",
    @Json(name = "data")
    val `data`: List<Gift> = listOf(),
    @Json(name = "currency")
    val currency: Currency = Currency()
)

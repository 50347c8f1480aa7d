package app.live.gifts.response

import com.squareup.moshi.Json

/**
 * One page of gift options, together with the viewer's currency balance.
 */
data class GetGiftOptionsResponse(
    @field:Json(name = "itemsCount")
    val itemsCount: Long? = 0,
    @field:Json(name = "next")
    val next: String? = "",
    @field:Json(name = "data")
    val `data`: List<Gift> = listOf(),
    @field:Json(name = "currency")
    val currency: Currency = Currency()
)

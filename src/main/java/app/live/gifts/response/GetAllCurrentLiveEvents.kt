/*
 * Holds one page of live events and a link to the next page.
 */
package app.live.gifts.response

import com.squareup.moshi.Json

/**
 * The next field defaults to null, while isGolive defaults to true.
 */
data class GetAllCurrentLiveEvents(
    @Json(name = "results")
    val results: List<GetLiveEventResponse> = listOf(),
    @Json(name = "next")
    val next: String? = null,
    @Json(name = "is_golive")
    val isGolive: Boolean? = true,
)

package app.live.gifts.response

import com.squareup.moshi.Json

/**
 * One page of live events. The next field is null when there is no further page.
 */
data class GetAllCurrentLiveEvents(
    @field:Json(name = "results")
    val results: List<GetLiveEventResponse> = listOf(),
    @field:Json(name = "next")
    val next: String? = null,
    @field:Json(name = "is_golive")
    val is_golive: Boolean? = true,
)

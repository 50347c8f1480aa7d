/*
 * Wraps a collection of events under the data key, with a message.
 */
package app.event

import com.squareup.moshi.Json

data class GetEventsListResponse(
    @Json(name = "message")
    val message: String? = "",
    @Json(name = "data")
    val data: Collection<GetEventsResponse>? = emptyList()
)

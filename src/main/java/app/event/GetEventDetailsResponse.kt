/*
 * Wraps a single event under the data key, beside a message.
 */
package app.event

import com.squareup.moshi.Json

data class GetEventDetailsResponse(
    @Json(name = "message")
    val message: String? = "",
    @Json(name = "data")
    val data: GetEventsResponse? = GetEventsResponse()
)

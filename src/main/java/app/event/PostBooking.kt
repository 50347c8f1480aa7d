/*
 * Holds one booking: the event id, start and end times kept as unparsed strings, a channel URL and
 * a separate id.
 */
package app.event

import com.squareup.moshi.Json

data class PostBooking(
    @Json(name = "event_id")
    val event_id: Long? = 0L,
    @Json(name = "start_time")
    val start_time: String? = "",
    @Json(name = "end_time")
    val end_time: String? = "",
    @Json(name = "channel_url")
    val channel_url: String? = "",
    @Json(name = "id")
    val id: Long? = 0L,
)

/*
 * One time entry: start and end as strings, a channel id and URL, and a numeric id defaulting to
 * 0.
 */
package app.event

import com.squareup.moshi.Json

data class SlotTime(
    @Json(name = "channel_id")
    val channel_id: String? = "",
    @Json(name = "start_time")
    val start_time: String? = "",
    @Json(name = "channel_url")
    val channel_url: String? = "",
    @Json(name = "end_time")
    val end_time: String? = "",
    @Json(name = "id")
    val id: Long? = 0L
)

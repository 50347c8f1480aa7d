/*
 * Gives a slot's start and end times as strings; it is Serializable so GetEventsResponse can
 * serialize its slots.
 */
package app.event

import com.squareup.moshi.Json
import java.io.Serializable

data class Slot(
    @Json(name = "start_time")
    val start_time: String? = "",
    @Json(name = "end_time")
    val end_time: String? = "",
): Serializable

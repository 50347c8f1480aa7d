/*
 * Groups a list of SlotTime entries under a single date string.
 */
package app.event

import com.squareup.moshi.Json

data class SlotData(
    @Json(name = "date")
    val date: String? = "",
    @Json(name = "time")
    val time: List<SlotTime>? = emptyList()
)

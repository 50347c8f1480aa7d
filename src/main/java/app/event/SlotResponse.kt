/*
 * Lists dated SlotData groups under the data key, beside a message.
 */
package app.event

import com.squareup.moshi.Json

data class SlotResponse(
    @Json(name = "message")
    val message: String? = "",
    @Json(name = "data")
    val data: Collection<SlotData>? = emptyList()
)

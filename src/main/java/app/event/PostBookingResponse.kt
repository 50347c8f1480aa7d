/*
 * Wraps the booking under the data key, together with a message.
 */
package app.event

import com.squareup.moshi.Json

data class PostBookingResponse(
    @Json(name = "message")
    val message: String? = "",
    @Json(name = "data")
    val data: PostBooking? = PostBooking(),
)

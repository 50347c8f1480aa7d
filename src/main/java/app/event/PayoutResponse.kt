/*
 * Carries a payout reply as a message and a description, both nullable strings.
 */
package app.event

import com.squareup.moshi.Json

data class PayoutResponse(
    @Json(name = "message")
    val message: String? = "",
    @Json(name = "description")
    val description: String? = "",
)

/*
 * Reply to removing a payout mode, carrying optional error and message strings.
 */
package app.beans.response

import com.squareup.moshi.Json

data class RemovePayoutResponse(
    @Json(name = "error")
    val error: String? = "",
    @Json(name = "message")
    val message: String? = ""
)

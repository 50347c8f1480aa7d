package app.beans.response

import com.squareup.moshi.Json

/**
 * Any error text arrives in the error field, separate from the message.
 */
data class RemovePayoutResponse(
    @field:Json(name = "error")
    val error: String? = "",
    @field:Json(name = "message")
    val message: String? = ""
)

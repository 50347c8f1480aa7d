package app.beans.response

import com.squareup.moshi.Json

/**
 * The error and message fields are separate strings, and either may be empty.
 */
data class BeansTxnResponse(
    @field:Json(name = "error")
    val error: String? = "",
    @field:Json(name = "statusMessage")
    val statusMessage: String? = "",
    @field:Json(name = "message")
    val message: String? = "",
)

/*
 * Bean transaction reply holding error, status message and message text, each an optional string
 * that defaults to empty.
 */
package app.beans.response

import com.squareup.moshi.Json

data class BeansTxnResponse(
    @Json(name = "error")
    val error: String? = "",
    @Json(name = "statusMessage")
    val statusMessage: String? = "",
    @Json(name = "message")
    val message: String? = "",
)

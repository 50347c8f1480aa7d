/*
 * Wraps a single JSON field, mobile_no, read by Moshi into a nullable string.
 */
package app.auth.api

import com.squareup.moshi.Json

data class SendOtpResponse(
    @Json(name = "mobile_no")
    val mobile_no: String? = ""
)

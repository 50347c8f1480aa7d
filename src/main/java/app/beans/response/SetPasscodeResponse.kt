/*
 * Reply to setting a passcode: a success flag that defaults to false, and a message.
 */
package app.beans.response

import com.squareup.moshi.Json

data class SetPasscodeResponse(
    @Json(name = "success")
    val success: Boolean? = false,
    @Json(name = "message")
    val message: String? = ""
)

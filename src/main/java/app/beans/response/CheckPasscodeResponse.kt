/*
 * Reports whether a passcode is already set, plus a message and a mobile number with its country
 * code. It is Serializable.
 */
package app.beans.response

import com.squareup.moshi.Json
import java.io.Serializable

data class CheckPasscodeResponse(
    @Json(name = "is_passcode_set")
    val isPasscodeSet: Boolean? = false,
    @Json(name = "message")
    val message: String? = "",
    @Json(name = "mobile")
    val mobile: String? = "",
    @Json(name = "countrycode")
    val countryCode: String? = "",
) : Serializable

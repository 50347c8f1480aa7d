package app.beans.response

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Serializable so it can be passed between screens, with mobile and countrycode carried beside the
 * passcode flag.
 */
data class CheckPasscodeResponse(
    @field:Json(name = "is_passcode_set")
    val isPasscodeSet: Boolean? = false,
    @field:Json(name = "message")
    val message: String? = "",
    @field:Json(name = "mobile")
    val mobile: String? = "",
    @field:Json(name = "countrycode")
    val countryCode: String? = "",
) : Serializable

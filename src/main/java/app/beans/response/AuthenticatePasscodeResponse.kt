/*
 * Carries the outcome of a passcode authentication with the user's identity and bean and diamond
 * balances, each read from the snake_case JSON key named in its annotation.
 */
package app.beans.response

import com.squareup.moshi.Json

data class AuthenticatePasscodeResponse(
    @Json(name = "success")
    val success: Boolean? = false,
    @Json(name = "user_id")
    val userId: String? = "",
    @Json(name = "user_name")
    val userName: String? = "",
    @Json(name = "beans")
    val beans: Long? = 0,
    @Json(name = "diamonds")
    val diamonds: Long? = 0,
    @Json(name = "beans_in_string")
    val beansInString: String? = "",
    @Json(name = "diamonds_in_string")
    val diamondsInString: String? = "",
    @Json(name = "message")
    val message: String? = "",
)

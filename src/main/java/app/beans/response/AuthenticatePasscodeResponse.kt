package app.beans.response

import com.squareup.moshi.Json

/**
 * Balances arrive twice, as numbers and as display strings, and nothing here keeps the two in
 * step.
 */
data class AuthenticatePasscodeResponse(
    @field:Json(name = "success")
    val success: Boolean? = false,
    @field:Json(name = "user_id")
    val userId: String? = "",
    @field:Json(name = "user_name")
    val userName: String? = "",
    @field:Json(name = "beans")
    val beans: Long? = 0,
    @field:Json(name = "diamonds")
    val diamonds: Long? = 0,
    @field:Json(name = "beans_in_string")
    val beansInString: String? = "",
    @field:Json(name = "diamonds_in_string")
    val diamondsInString: String? = "",
    @field:Json(name = "message")
    val message: String? = "",
)

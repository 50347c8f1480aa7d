package app.auth.api

import com.squareup.moshi.Json

/**
 * user defaults to an empty User, so a response without "user" still yields nested defaults unless
 * the key is explicitly null.
 */
data class GoogleLoginResponse(
    @field:Json(name = "access") val access: String? = "",
    @field:Json(name = "is_signup") val isSignup: Boolean? = false,
    @field:Json(name = "message") val message: String? = "",
    @field:Json(name = "refresh") val refresh: String? = "",
    @field:Json(name = "user") val user: User? = User(),
    @field:Json(name = "username") val username: String? = ""
)

/*
 * Models a JSON login reply carrying access and refresh tokens, a signup flag and a nested User,
 * mapped by Moshi.
 */
package app.auth.api

import com.squareup.moshi.Json

data class GoogleLoginResponse(
    @Json(name = "access") val access: String? = "",
    @Json(name = "is_signup") val isSignup: Boolean? = false,
    @Json(name = "message") val message: String? = "",
    @Json(name = "refresh") val refresh: String? = "",
    @Json(name = "user") val user: User? = User(),
    @Json(name = "username") val username: String? = ""
)

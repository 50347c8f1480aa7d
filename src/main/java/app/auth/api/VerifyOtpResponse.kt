/*
 * Holds a JSON reply that Moshi reads into access and refresh tokens, a signup flag, a message, a
 * username and a nested User.
 */
package app.auth.api

import com.squareup.moshi.Json

/**
 * If user is absent and constructor defaults apply, it becomes a new User() rather than null;
 * toString prints the JSON key names.
 */
data class VerifyOtpResponse(
    @Json(name = "access_token")
    val accessToken: String? = "",
    @Json(name = "is_signup")
    val isSignup: Boolean? = false,
    @Json(name = "message")
    val message: String? = "",
    @Json(name = "refresh_token")
    val refreshToken: String? = "",
    @Json(name = "user")
    val user: User? = User(),
    @Json(name = "username")
    val username: String? = ""
) {
    // Printed with the JSON field names
    override fun toString(): String =
        "VerifyOtpResponse(access_token=$accessToken, is_signup=$isSignup, message=$message" +
            ", refresh_token=$refreshToken, user=$user, username=$username)"
}

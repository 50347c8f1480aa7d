package app.auth.api

import b.v.a.k_2

/**
 * The overridden toString prints accessToken and refreshToken in full, so logging this response
 * writes both tokens to the log. user defaults to an empty User2 rather than null.
 */
data class VerifyOtpResponse(
    @k_2(name = "access_token")
    val accessToken: String? = "",
    @k_2(name = "is_signup")
    val isSignup: Boolean? = false,
    @k_2(name = "message")
    val message: String? = "",
    @k_2(name = "refresh_token")
    val refreshToken: String? = "",
    @k_2(name = "user")
    val user: User2? = User2(),
    @k_2(name = "username")
    val username: String? = ""
) {
    // Printed with the JSON field names
    override fun toString(): String =
        "VerifyOtpResponse(access_token=$accessToken, is_signup=$isSignup, message=$message" +
            ", refresh_token=$refreshToken, user=$user, username=$username)"
}

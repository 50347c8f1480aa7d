package app.user

import b.v.a.k_2

/**
 * Defaults give an empty profile and an empty email when fields are missing.
 */
data class UserResultsResponse(
    @field:k_2(name = "userprofile")
    val userProfile: UserProfile2? = UserProfile2(),

    @field:k_2(name = "email")
    val email: String? = ""



) {

}

/*
 * Holds one user entry: a nested profile object and an email, both with defaults.
 */
package app.user

import com.squareup.moshi.Json

data class UserResultsResponse(
    @Json(name = "userprofile")
    val userProfile: UserProfile2? = UserProfile2(),

    @Json(name = "email")
    val email: String? = ""



) {

}

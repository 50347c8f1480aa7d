/*
 * Maps a user JSON object with Moshi, nesting its userprofile object as a UserProfile2.
 */
package app.auth.api

import com.squareup.moshi.Json

data class User(
    @Json(name = "email") val email: String? = "",
    @Json(name = "first_name") val first_name: String? = "",
    @Json(name = "id") val id: Long? = 0,
    @Json(name = "is_active") val is_active: Boolean? = false,
    @Json(name = "last_name") val last_name: String? = "",
    @Json(name = "username") val userName: String? = "",
    @Json(name = "userprofile") val userProfile: UserProfile2? = UserProfile2()
)

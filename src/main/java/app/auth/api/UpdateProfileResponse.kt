/*
 * Maps a JSON reply holding only an is_signup flag and a message.
 */
package app.auth.api

import com.squareup.moshi.Json

data class UpdateProfileResponse(
    @Json(name = "is_signup") val is_signup: Boolean? = false,
    @Json(name = "message") val message: String? = ""
)

/*
 * Reply to a follow-user request, carrying only a message string that defaults to empty.
 */
package app.follow.response

import com.squareup.moshi.Json

data class FollowUserResponse(
    @Json(name = "message")
    val message: String? = ""
)

/*
 * Maps a short user profile from JSON: its id, picture, names, follower count and four boolean
 * flags.
 */
package app.live.gifts.response

import com.squareup.moshi.Json

/**
 * follower_count is held as a string rather than a number, and name defaults to "@" rather than to
 * an empty string.
 */
data class ShortProfileResponse(
    @Json(name = "user_id") val userId : Long?= 0,
    @Json(name = "profile_pic") val profilePic : String?= "",
    @Json(name = "username") val username : String?= "",
    @Json(name = "name") val name : String?= "@",
    @Json(name = "follower_count") val followerCount : String?= "",
    @Json(name = "is_superstar") val isSuperstar : Boolean?= false,
    @Json(name = "is_business") val isBusiness : Boolean?= false,
    @Json(name = "is_popular") val isPopular : Boolean?= false,
    @Json(name = "is_restricted") val isRestricted : Boolean?= false,
)

package app.live.gifts.response

import com.squareup.moshi.Json

/**
 * Every field is nullable with a default, so a missing key keeps the default and an explicit JSON
 * null stays null. name defaults to "@" rather than empty.
 */
data class ShortProfileResponse(
    @field:Json(name = "user_id") val user_id : Long?= 0,
    @field:Json(name = "profile_pic") val profile_pic : String?= "",
    @field:Json(name = "username") val username : String?= "",
    @field:Json(name = "name") val name : String?= "@",
    @field:Json(name = "follower_count") val follower_count : String?= "",
    @field:Json(name = "is_superstar") val is_superstar : Boolean?= false,
    @field:Json(name = "is_business") val is_business : Boolean?= false,
    @field:Json(name = "is_popular") val is_popular : Boolean?= false,
    @field:Json(name = "is_restricted") val is_restricted : Boolean?= false,
)

/*
 * Holds the creator profile that is parsed from JSON through Moshi's snake_case key names. Being
 * Serializable, it can go through Java serialization, and @JvmField lets Java code read its fields
 * directly without getters.
 */
package app.live.gifts.response

import com.squareup.moshi.Json
import java.io.Serializable

data class CreatorResponse(
    @Json(name = "username")
    @JvmField val username: String? = "",
    @Json(name = "profile_pic")
    @JvmField val profilePic: String? = "",
    @Json(name = "follower_count")
    @JvmField var followerCount: String? = "",
    @Json(name = "phone_number")
    @JvmField val phoneNumber: String? = "",
    @Json(name = "name")
    @JvmField val name: String? = "@$username",
    @Json(name = "email")
    @JvmField val email: String? = "",
    @Json(name = "id")
    @JvmField val id: Long? = 0,
    @Json(name = "bolo_score")
    @JvmField val boloScore: String? = "",
    @Json(name = "is_superstar")
    @JvmField var isSuperstar: Boolean? = false,
    @Json(name = "is_popular")
    @JvmField var isPopular: Boolean? = false,
    @Json(name = "is_business")
    @JvmField var isBusiness: Boolean? = false
) : Serializable

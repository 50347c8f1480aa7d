package app.live.gifts.response

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Moshi response model for a live creator. Defaults apply only when a field is missing from the
 * JSON. The name default is built from the username default, so "@" followed by that username.
 */
data class CreatorResponse(
    @field:Json(name = "username")
    val username: String? = "",
    @field:Json(name = "profile_pic")
    val profile_pic: String? = "",
    @field:Json(name = "follower_count")
    var follower_count: String? = "",
    @field:Json(name = "phone_number")
    val phone_number: String? = "",
    @field:Json(name = "name")
    val name: String? = "@$username",
    @field:Json(name = "email")
    val email: String? = "",
    @field:Json(name = "id")
    val id: Long? = 0,
    @field:Json(name = "bolo_score")
    val bolo_score: String? = "",
    @field:Json(name = "is_superstar")
    var is_superstar: Boolean? = false,
    @field:Json(name = "is_popular")
    var is_popular: Boolean? = false,
    @field:Json(name = "is_business")
    var is_business: Boolean? = false
) : Serializable

package app.beans.recharge.model

import com.squareup.moshi.Json

/**
 * Profile of the user tied to a transaction. The bolo_score and follower_count fields are strings,
 * not numbers, so read them as text. The Json names match the serialized keys exactly, so renaming
 * a property keeps the key as long as the annotation stays the same.
 */
data class User(
    @Json(name = "bolo_score")
    val bolo_score: String? = "",
    @Json(name = "display_name")
    val display_name: String? = "",
    @Json(name = "email")
    val email: String? = "",
    @Json(name = "follower_count")
    val follower_count: String? = "",
    @Json(name = "id")
    val id: Long? = 0,
    @Json(name = "is_golive")
    val is_golive: Boolean? = false,
    @Json(name = "is_popular")
    val is_popular: Boolean? = false,
    @Json(name = "is_superstar")
    val is_superstar: Boolean? = false,
    @Json(name = "name")
    val name: String? = "",
    @Json(name = "phone_number")
    val phone_number: String? = "",
    @Json(name = "profile_pic")
    val profile_pic: String? = "",
    @Json(name = "username")
    val username: String? = ""
)

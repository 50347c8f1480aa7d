package app.beans.recharge.model

import b.v.a.k_2

/**
 * Profile of the user tied to a transaction. The bolo_score and follower_count fields are strings,
 * not numbers, so read them as text. The k_2 names match the serialized keys exactly, so renaming
 * a property keeps the key as long as the annotation stays the same.
 */
data class User(
    @field:k_2(name = "bolo_score")
    val bolo_score: String? = "",
    @field:k_2(name = "display_name")
    val display_name: String? = "",
    @field:k_2(name = "email")
    val email: String? = "",
    @field:k_2(name = "follower_count")
    val follower_count: String? = "",
    @field:k_2(name = "id")
    val id: Long? = 0,
    @field:k_2(name = "is_golive")
    val is_golive: Boolean? = false,
    @field:k_2(name = "is_popular")
    val is_popular: Boolean? = false,
    @field:k_2(name = "is_superstar")
    val is_superstar: Boolean? = false,
    @field:k_2(name = "name")
    val name: String? = "",
    @field:k_2(name = "phone_number")
    val phone_number: String? = "",
    @field:k_2(name = "profile_pic")
    val profile_pic: String? = "",
    @field:k_2(name = "username")
    val username: String? = ""
)

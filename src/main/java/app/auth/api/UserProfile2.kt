/*
 * Describes a profile object read from JSON, with each snake_case key mapped to a camelCase
 * property through Moshi's @Json names. Every property is nullable and has a default. When Kotlin
 * constructor defaults are applied, a missing key takes its default, while an explicit JSON null
 * still yields null. Several counters and balances come twice: once as a display string and once
 * as a Long under the matching _raw key, such as bolo_score beside bolo_score_raw. The overridden
 * toString prints the JSON keys rather than the Kotlin property names.
 */
package app.auth.api

import com.squareup.moshi.Json

data class UserProfile2(
    @Json(name = "about")
    val about: String? = "",
    @Json(name = "android_did")
    val androidDid: String? = "",
    @Json(name = "bio")
    val bio: String? = "",
    @Json(name = "bolo_score")
    val boloScore: String? = "",
    @Json(name = "bolo_score_new")
    val boloScoreNew: String? = "",
    @Json(name = "bolo_score_raw")
    val boloScoreRaw: Long? = 0,
    @Json(name = "country_code")
    val countryCode: String? = "",
    @Json(name = "cover_pic")
    val coverPic: String? = "",
    @Json(name = "d_o_b")
    val dateOfBirth: String? = "",
    @Json(name = "follow_count")
    val followCount: String? = "0",
    @Json(name = "follower_count")
    val followerCount: String? = "0",
    @Json(name = "gender")
    val gender: String? = "",
    @Json(name = "golive_comment_enabled")
    val goliveCommentEnabled: Boolean? = false,
    @Json(name = "id")
    val userId: Long? = 0,
    @Json(name = "is_business")
    val isBusiness: Boolean? = false,
    @Json(name = "is_event_creator")
    val isEventCreator: Boolean? = false,
    @Json(name = "is_expert")
    val isExpert: Boolean? = false,
    @Json(name = "is_golive")
    val isGolive: Boolean? = false,
    @Json(name = "is_guest_user")
    val isGuestUser: Boolean? = false,
    @Json(name = "is_popular")
    val isPopular: Boolean? = false,
    @Json(name = "is_superstar")
    val isSuperstar: Boolean? = false,
    @Json(name = "location")
    val location: String? = "",
    @Json(name = "name")
    val name: String? = "",
    @Json(name = "own_vb_view_count")
    val ownVbViewCount: String? = "",
    @Json(name = "profile_pic")
    val profilePic: String? = "",
    @Json(name = "purchased_bolocoins")
    val purchasedBolocoins: String? = "",
    @Json(name = "purchased_bolocoins_raw")
    val purchasedBolocoinsRaw: Long? = 0,
    @Json(name = "slug")
    val slug: String? = "",
    @Json(name = "sub_category")
    val subCategory: List<String>? = listOf(),

    @Json(name = "total_bolocoins")
    val totalBolocoins: String? = "",

    @Json(name = "total_bolocoins_raw")
    val totalBolocoinsRaw: Long? = 0,
    @Json(name = "user")
    val userRef: Long? = 0,
    @Json(name = "vb_count")
    val vbCount: String? = "0",
    @Json(name = "view_count")
    val viewCount: String? = ""
) {
    // Printed with the JSON field names
    override fun toString(): String =
        "Userprofile(about=$about, android_did=$androidDid, bio=$bio, bolo_score=$boloScore" +
            ", bolo_score_new=$boloScoreNew, bolo_score_raw=$boloScoreRaw, country_code=$countryCode" +
            ", cover_pic=$coverPic, d_o_b=$dateOfBirth, follow_count=$followCount" +
            ", follower_count=$followerCount, gender=$gender" +
            ", golive_comment_enabled=$goliveCommentEnabled, id=$userId, is_business=$isBusiness" +
            ", is_event_creator=$isEventCreator, is_expert=$isExpert, is_golive=$isGolive" +
            ", is_guest_user=$isGuestUser, is_popular=$isPopular, is_superstar=$isSuperstar" +
            ", location=$location, name=$name, own_vb_view_count=$ownVbViewCount" +
            ", profile_pic=$profilePic, purchased_bolocoins=$purchasedBolocoins" +
            ", purchased_bolocoins_raw=$purchasedBolocoinsRaw, slug=$slug, sub_category=$subCategory" +
            ", total_bolocoins=$totalBolocoins, total_bolocoins_raw=$totalBolocoinsRaw, user=$userRef" +
            ", vb_count=$vbCount, view_count=$viewCount)"
}

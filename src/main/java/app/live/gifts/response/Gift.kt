/*
 * Holds one gift option, with its cost in diamonds and its image.
 */
package app.live.gifts.response

import com.squareup.moshi.Json

/**
 * The cost comes both as a number for arithmetic and as a string for display, and the two are
 * parsed separately.
 */
data class Gift(
    @Json(name = "id")
    @JvmField val id: Long? = 0,
    @Json(name = "diamonds_required")
    @JvmField val diamondsRequired: Long? = 0,
    @Json(name = "gift")
    @JvmField val gift: String? = "",
    @Json(name = "image_url")
    @JvmField val imageUrl: String? = "",
    @Json(name = "diamonds_required_in_string")
    @JvmField val diamondsRequiredInString: String? = ""
)

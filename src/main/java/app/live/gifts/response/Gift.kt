package app.live.gifts.response

import com.squareup.moshi.Json

/**
 * Gift option. The diamond cost comes both as a number and as a display string.
 */
data class Gift(
    @field:Json(name = "id")
    val id: Long? = 0,
    @field:Json(name = "diamonds_required")
    val diamonds_required: Long? = 0,
    @field:Json(name = "gift")
    val gift: String? = "",
    @field:Json(name = "image_url")
    val image_url: String? = "",
    @field:Json(name = "diamonds_required_in_string")
    val diamonds_required_in_string: String? = ""
)

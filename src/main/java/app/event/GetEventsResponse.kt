/*
 * Describes one event: image URLs, text, price, creator details and its time slots. Each JSON key
 * maps by @Json to a field of the same name.
 */
package app.event

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Implements Serializable, and its slots hold Slot, which is also Serializable, so an event can
 * pass through Java serialization. Numeric fields default to 0 and strings to empty.
 */
data class GetEventsResponse(
    @Json(name = "thumbnail_img_url")
    val thumbnail_img_url: String? = "",
    @Json(name = "banner_img_url")
    val banner_img_url: String? = "",
    @Json(name = "profile_pic_img_url")
    val profile_pic_img_url: String? = "",
    @Json(name = "description")
    val description: String? = "",
    @Json(name = "title")
    val title: String? = "",
    @Json(name = "id")
    val id: Long? = 0,
    @Json(name = "price")
    val price: Long? = 0,
    @Json(name = "slots")
    val slots: Collection<Slot>? = emptyList(),
    @Json(name = "creator_name")
    val creator_name: String? = "",
    @Json(name = "creator_id")
    val creator_id: Long? = 0,
    @Json(name = "creator_username")
    val creator_username: String? = "",
    @Json(name = "event_category")
    val event_category: String? = "",
    @Json(name = "event_language")
    val event_language: String? = "",
    @Json(name = "creator_bio")
    val creator_bio: String? = "",
): Serializable

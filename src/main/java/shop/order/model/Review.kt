/*
 * Holds one review: title, description, Float rating and review id, decoded by Moshi.
 */
package shop.order.model

import com.squareup.moshi.Json

data class Review(
    @Json(name = "description")
    @JvmField val description: String? = "",
    @Json(name = "rating")
    @JvmField val rating: Float? = 0.0f,
    @Json(name = "review_id")
    val reviewId: Long? = 0,
    @Json(name = "title")
    @JvmField val title: String? = ""
)

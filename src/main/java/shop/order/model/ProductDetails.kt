/*
 * Describes a product as Moshi decodes it, with prices, discount, images, rating and a Tax list.
 * Serializable lets the object be passed through Java serialization.
 */
package shop.order.model

import com.squareup.moshi.Json
import java.io.Serializable

data class ProductDetails(
    @Json(name = "currency")
    val currency: String? = "",
    @Json(name = "discount_expiry")
    @JvmField val discountExpiry: String? = "",
    @Json(name = "discounted_price")
    val discountedPrice: Double? = 0.0,
    @Json(name = "is_discounted")
    val isDiscounted: Boolean? = false,
    @Json(name = "mrp")
    val mrp: Double? = 0.0,
    @Json(name = "product_description")
    @JvmField val productDescription: String? = "",
    @Json(name = "product_id")
    val productId: Long? = 0,
    @Json(name = "product_images")
    @JvmField val productImages: List<String>? = listOf(),
    @Json(name = "product_title")
    @JvmField val productTitle: String? = "",
    @Json(name = "rating")
    val rating: Float = 0.0f,
    @Json(name = "rating_count")
    val ratingCount: String? = "",
    @Json(name = "tax")
    val tax: List<Tax>? = listOf()
): Serializable

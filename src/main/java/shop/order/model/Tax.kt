/*
 * A single tax entry decoded by Moshi.
 */
package shop.order.model

import com.squareup.moshi.Json

data class Tax(
    @Json(name = "percentage")
    val percentage: Double? = 0.0,
    @Json(name = "name")
    val name: String? = "",
    @Json(name = "value")
    val value: Double? = percentage
)

/*
 * One order item: a ProductDetails snapshot, its quantity and the line amount as a string.
 */
package shop.order.model

import com.squareup.moshi.Json

data class OrderLine(
    @Json(name = "amount")
    val amount: String? = "",
    @Json(name = "product")
    @JvmField val product: ProductDetails? = ProductDetails(),
    @Json(name = "quantity")
    val quantity: Int? = 0
)

/*
 * Holds a created order as Moshi decodes it: amount, date and status strings, one OrderLine per
 * item and a nested ShippingAddress.
 */
package shop.order.model

import com.squareup.moshi.Json

data class CreateOrderResponse(
    @Json(name = "amount")
    @JvmField val amount: String? = "",
    @Json(name = "date")
    @JvmField val date: String? = "",
    @Json(name = "id")
    @JvmField val id: Long? = 0,
    @Json(name = "lines")
    @JvmField val lines: List<OrderLine>? = listOf(),
    @Json(name = "payment_status")
    @JvmField val paymentStatus: String? = "",
    @Json(name = "shipping_address")
    val shippingAddress: ShippingAddress? = ShippingAddress(),
    @Json(name = "state")
    val state: String? = ""
)

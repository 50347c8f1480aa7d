package shop.order.model

import com.squareup.moshi.Json

data class CreateOrderResponse(
    @Json(name = "amount")
    val amount: String? = "",
    @Json(name = "date")
    val date: String? = "",
    @Json(name = "id")
    val id: Long? = 0,
    @Json(name = "lines")
    val lines: List<OrderLine>? = listOf(),
    @Json(name = "payment_status")
    val paymentStatus: String? = "",
    @Json(name = "shipping_address")
    val shippingAddress: ShippingAddress? = ShippingAddress(),
    @Json(name = "state")
    val state: String? = ""
)

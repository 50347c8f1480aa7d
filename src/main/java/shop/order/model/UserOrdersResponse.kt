/*
 * One page of a user's orders: count, next and previous links, and CreateOrderResponse results.
 */
package shop.order.model

import com.squareup.moshi.Json

data class UserOrdersResponse(
    @Json(name = "count")
    val count: Int? = 0,
    @Json(name = "next")
    val next: String? = "",
    @Json(name = "previous")
    val previous: String? = "",
    @Json(name = "results")
    val results: List<CreateOrderResponse>? = listOf()
)

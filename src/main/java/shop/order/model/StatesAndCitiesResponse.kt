/*
 * Wraps a message and the State list, each State holding its cities.
 */
package shop.order.model

import com.squareup.moshi.Json

data class StatesAndCitiesResponse(
    @Json(name = "message")
    val message: String? = "",
    @Json(name = "results")
    val results: List<State>? = ArrayList()
)

/*
 * Moshi-decoded state name, id and its cities.
 */
package shop.order.model

import com.squareup.moshi.Json

data class State(
    @Json(name = "cities")
    val cities: List<City>? = listOf(),
    @Json(name = "state")
    val stateName: String? = "",
    @Json(name = "state_id")
    val stateId: Long? = 0
) {
    /**
     * Shows only the name, so stateName must be non-null.
     */
    override fun toString(): String {
        return stateName!!
    }
}

/*
 * Moshi-decoded city name and id.
 */
package shop.order.model

import com.squareup.moshi.Json

data class City(
    @Json(name = "city")
    val cityName: String? = "",
    @Json(name = "city_id")
    val cityId: Long? = 0
){
    /**
     * Displays just the name, so cityName must be non-null.
     */
    override fun toString(): String {
        return cityName!!
    }
}

/*
 * Holds a delivery address decoded by Moshi; city, state and pincode are Ints, not City or State
 * objects.
 */
package shop.order.model

import com.squareup.moshi.Json

data class ShippingAddress(
    @Json(name = "address1")
    val address1: String? = "",
    @Json(name = "address2")
    val address2: String? = "",
    @Json(name = "address3")
    val address3: Any? = Any(),
    @Json(name = "alternate_number")
    val alternateNumber: Any? = Any(),
    @Json(name = "city")
    val city: Int? = 0,
    @Json(name = "email")
    val email: Any? = Any(),
    @Json(name = "id")
    val id: Long? = 0,
    @Json(name = "mobile")
    val mobile: String? = "",
    @Json(name = "name")
    val name: String? = "",
    @Json(name = "pincode")
    val pincode: Int? = 0,
    @Json(name = "state")
    val state: Int? = 0
)

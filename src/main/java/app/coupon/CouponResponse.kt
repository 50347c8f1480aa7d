/*
 * Holds a coupon reply parsed by Moshi; every field is nullable, so a JSON null is accepted.
 */
package app.coupon

import com.squareup.moshi.Json

data class CouponResponse(
    @Json(name = "coupon")
    val coupon: String? = "",
    @Json(name = "status")
    val status: Boolean? = false,
    @Json(name = "text")
    val text: String? = "",
    @Json(name = "validity")
    val validity: String? = ""
)

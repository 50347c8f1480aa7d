package app.brand

import com.squareup.moshi.Json

/**
 * Single redemption entry; brandPartner is numeric here, unlike the string in CalleTroRequest.
 */
data class GetUserRedemption (

    @Json(name = "brand_logo")
    val brandLogo: String? = "",

    @Json(name = "brand_partner")
    val brandPartner: Long? = 0,

    @Json(name = "voucher")
    val voucher: Voucher? = Voucher()
    ){



}

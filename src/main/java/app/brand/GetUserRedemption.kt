package app.brand

import com.squareup.moshi.Json

/**
 * Single redemption entry; brandPartner is numeric here, unlike the string in CalleTroRequest.
 */
data class GetUserRedemption (

    @field:Json(name = "brand_logo")
    val brandLogo: String? = "",

    @field:Json(name = "brand_partner")
    val brandPartner: Long? = 0,

    @field:Json(name = "voucher")
    val voucher: Voucher? = Voucher()
    ){



}

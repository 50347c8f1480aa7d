package app.brand

import b.v.a.k_2

/**
 * Single redemption entry; brandPartner is numeric here, unlike the string in CalleTroRequest.
 */
data class GetUserRedemption (

    @field:k_2(name = "brand_logo")
    val brandLogo: String? = "",

    @field:k_2(name = "brand_partner")
    val brandPartner: Long? = 0,

    @field:k_2(name = "voucher")
    val voucher: Voucher? = Voucher()
    ){



}

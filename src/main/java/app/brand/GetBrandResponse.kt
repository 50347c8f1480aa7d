package app.brand

import b.v.a.k_2
import java.io.Serializable
import shop.order.model.Tax

/**
 * Brand details passed between screens, hence Serializable; every field has a default. Prices stay
 * strings as received. endDate falls back to "on going" and termsAndConditions to a readable hint,
 * so the UI has display text when these are missing.
 */
internal data class  GetBrandResponse(
    @field:k_2(name = "landing_title") val landingTitle: String? = "",
    @field:k_2(name = "landing_banner") val landingBanner: String? = "",
    @field:k_2(name = "logo") val logo: String? = "",
    @field:k_2(name = "thumbnail_banner") val thumbnailBanner: String? = "",
    @field:k_2(name = "brand_name") val brandName: String? = "",
    @field:k_2(name = "partner_video") val partnerVideo: String? = "",
    @field:k_2(name = "description") val description: String? = "",
    @field:k_2(name = "offer_title") val offerTitle: String? = "",
    @field:k_2(name = "start_date") val startDate: String? = "",
    @field:k_2(name = "end_date") val endDate: String? = "on going",
    @field:k_2(name = "price") val price: String? = "",
    @field:k_2(name = "net_payable_amount") val netPayableAmount: String? = "",
    @field:k_2(name = "tax") val tax: List<Tax>? = emptyList(),
    @field:k_2(name = "message") val message: String? = "",
    @field:k_2(name = "terms_and_conditions") val termsAndConditions: String? = "Follow the description to know more"
) : Serializable {
}

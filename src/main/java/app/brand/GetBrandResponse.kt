package app.brand

import com.squareup.moshi.Json
import java.io.Serializable
import shop.order.model.Tax

/**
 * Brand details passed between screens, hence Serializable; every field has a default. Prices stay
 * strings as received. endDate falls back to "on going" and termsAndConditions to a readable hint,
 * so the UI has display text when these are missing.
 */
data class  GetBrandResponse(
    @field:Json(name = "landing_title") val landingTitle: String? = "",
    @field:Json(name = "landing_banner") val landingBanner: String? = "",
    @field:Json(name = "logo") val logo: String? = "",
    @field:Json(name = "thumbnail_banner") val thumbnailBanner: String? = "",
    @field:Json(name = "brand_name") val brandName: String? = "",
    @field:Json(name = "partner_video") val partnerVideo: String? = "",
    @field:Json(name = "description") val description: String? = "",
    @field:Json(name = "offer_title") val offerTitle: String? = "",
    @field:Json(name = "start_date") val startDate: String? = "",
    @field:Json(name = "end_date") val endDate: String? = "on going",
    @field:Json(name = "price") val price: String? = "",
    @field:Json(name = "net_payable_amount") val netPayableAmount: String? = "",
    @field:Json(name = "tax") val tax: List<Tax>? = emptyList(),
    @field:Json(name = "message") val message: String? = "",
    @field:Json(name = "terms_and_conditions") val termsAndConditions: String? = "Follow the description to know more"
) : Serializable {
}

/*
 * Holds one brand offer read from JSON through Moshi name mappings: display text and media
 * strings, dates, price and net payable amount as strings, and a tax list. Every field is nullable
 * with a default, and the class is Serializable.
 */
package app.brand

import com.squareup.moshi.Json
import java.io.Serializable
import shop.order.model.Tax

/**
 * Java serialization of a non-empty tax list also needs Tax to be Serializable.
 */
data class  GetBrandResponse(
    @Json(name = "landing_title") val landingTitle: String? = "",
    @Json(name = "landing_banner") val landingBanner: String? = "",
    @Json(name = "logo") val logo: String? = "",
    @Json(name = "thumbnail_banner") val thumbnailBanner: String? = "",
    @Json(name = "brand_name") val brandName: String? = "",
    @Json(name = "partner_video") val partnerVideo: String? = "",
    @Json(name = "description") val description: String? = "",
    @Json(name = "offer_title") val offerTitle: String? = "",
    @Json(name = "start_date") val startDate: String? = "",
    @Json(name = "end_date") val endDate: String? = "on going",
    @Json(name = "price") val price: String? = "",
    @Json(name = "net_payable_amount") val netPayableAmount: String? = "",
    @Json(name = "tax") val tax: List<Tax>? = emptyList(),
    @Json(name = "message") val message: String? = "",
    @Json(name = "terms_and_conditions") val termsAndConditions: String? = "Follow the description to know more"
) : Serializable {
}

package app.calletro

import b.v.a.k_2

/**
 * Request body holding the brand partner key; it defaults to an empty string when none is set.
 */
internal data class CalleTroRequest(
    @field:k_2(name = "brand_partner") val brandPartner: String? = ""
) {
}

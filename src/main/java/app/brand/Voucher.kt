package app.brand

import com.squareup.moshi.Json

/**
 * Voucher code and validity, both kept as strings that default to empty.
 */
data class Voucher(
    @field:Json(name = "voucher")
    val voucher: String? = "",

    @field:Json(name = "validity")
    val validity: String? = ""





) {
}

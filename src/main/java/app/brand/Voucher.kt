/*
 * Holds voucher code and validity text, both strings defaulting to empty.
 */
package app.brand

import com.squareup.moshi.Json

data class Voucher(
    @Json(name = "voucher")
    val voucher: String? = "",

    @Json(name = "validity")
    val validity: String? = ""





) {
}

package app.brand

import b.v.a.k_2

/**
 * Voucher code and validity, both kept as strings that default to empty.
 */
data class Voucher(
    @field:k_2(name = "voucher")
    val voucher: String? = "",

    @field:k_2(name = "validity")
    val validity: String? = ""





) {
}

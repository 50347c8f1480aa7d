/*
 * Holds payout modes as separate UPI and wallet string lists, alongside the numeric bean balance.
 */
package app.beans.response

import com.squareup.moshi.Json

data class PayoutModeResponse(
    @Json(name = "beans_balance")
    val beansBalance: Long? = 0,
    @Json(name = "upi")
    val upi: List<String>? = listOf(),
    @Json(name = "wallet")
    val wallet: List<String>? = listOf()
)

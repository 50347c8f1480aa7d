package app.beans.response

import com.squareup.moshi.Json

/**
 * Payout handles for UPI and wallet arrive as plain string lists.
 */
data class PayoutModeResponse(
    @field:Json(name = "beans_balance")
    val beansBalance: Long? = 0,
    @field:Json(name = "upi")
    val upi: List<String>? = listOf(),
    @field:Json(name = "wallet")
    val wallet: List<String>? = listOf()
)

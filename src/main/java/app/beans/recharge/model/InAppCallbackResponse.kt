package app.beans.recharge.model

import com.squareup.moshi.Json

/**
 * Result of an in-app purchase callback. The diamond balance arrives as a string here, unlike the
 * numeric balances elsewhere.
 */
data class InAppCallbackResponse(
    @field:Json(name = "diamonds_balance")
    val diamondsBalance: String? = "",
    @field:Json(name = "message")
    val message: String? = "",
    @field:Json(name = "status")
    val status: String? = "",
    @field:Json(name = "diamonds_added")
    val diamondsAdded: Long? = 0
)

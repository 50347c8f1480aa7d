package app.beans.recharge.model

import b.v.a.k_2

/**
 * Result of an in-app purchase callback. The diamond balance arrives as a string here, unlike the
 * numeric balances elsewhere.
 */
data class InAppCallbackResponse(
    @field:k_2(name = "diamonds_balance")
    val diamonds_balance: String? = "",
    @field:k_2(name = "message")
    val message: String? = "",
    @field:k_2(name = "status")
    val status: String? = "",
    @field:k_2(name = "diamonds_added")
    val diamonds_added: Long? = 0
)

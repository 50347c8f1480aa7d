package app.beans.recharge.model

import b.v.a.k_2

/**
 * Result of a bean recharge. It reports the balances after the transaction and the diamonds added.
 */
data class BeansRechargeTxnResponse(
    @field:k_2(name = "available_beans")
    val available_beans: Long? = 0,
    @field:k_2(name = "available_diamonds")
    val available_diamonds: Long? = 0,
    @field:k_2(name = "diamond_added")
    val diamond_added: Long? = 0,
    @field:k_2(name = "message")
    val message: String? = "",
    @field:k_2(name = "status")
    val status: String? = ""
)

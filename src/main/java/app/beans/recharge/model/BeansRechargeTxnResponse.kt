package app.beans.recharge.model

import com.squareup.moshi.Json

/**
 * Result of a bean recharge. It reports the balances after the transaction and the diamonds added.
 */
data class BeansRechargeTxnResponse(
    @field:Json(name = "available_beans")
    val available_beans: Long? = 0,
    @field:Json(name = "available_diamonds")
    val available_diamonds: Long? = 0,
    @field:Json(name = "diamond_added")
    val diamond_added: Long? = 0,
    @field:Json(name = "message")
    val message: String? = "",
    @field:Json(name = "status")
    val status: String? = ""
)

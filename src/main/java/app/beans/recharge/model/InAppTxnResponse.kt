package app.beans.recharge.model

import b.v.a.k_2

/**
 * One in-app transaction. It defaults to an empty User rather than null, though the field still
 * accepts null.
 */
data class InAppTxnResponse(
    @field:k_2(name = "amount")
    val amount: Long? = 0,
    @field:k_2(name = "id")
    val id: Long? = 0,
    @field:k_2(name = "pg_order_id")
    val pg_order_id: String? = "",
    @field:k_2(name = "state")
    val state: String? = "",
    @field:k_2(name = "user")
    val user: User? = User()
)

package app.beans.recharge.model

import b.v.a.k_2

/**
 * The current bean balance together with the packs offered for purchase.
 */
data class BeanRechargeResponse(
    @field:k_2(name = "beans_balance")
    val beans_balance: Long? = 0,
    @field:k_2(name = "data")
    val data: List<BeanRechargeOption>? = listOf()
)

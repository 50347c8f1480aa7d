/*
 * Pairs a beans balance with the list of recharge options from one JSON reply.
 */
package app.beans.recharge.model

import com.squareup.moshi.Json

data class BeanRechargeResponse(
    @Json(name = "beans_balance")
    val beansBalance: Long? = 0,
    @Json(name = "data")
    val data: List<BeanRechargeOption>? = listOf()
)

/*
 * Describes an in-app transaction from JSON with its amount, id, payment order id and state, plus
 * a nested User object.
 */
package app.beans.recharge.model

import com.squareup.moshi.Json

data class InAppTxnResponse(
    @Json(name = "amount")
    val amount: Long? = 0,
    @Json(name = "id")
    val id: Long? = 0,
    @Json(name = "pg_order_id")
    val pg_order_id: String? = "",
    @Json(name = "state")
    val state: String? = "",
    @Json(name = "user")
    val user: User? = User()
)

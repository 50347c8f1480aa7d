/*
 * Parses an in-app purchase callback reply, where the diamonds balance arrives as a string but the
 * diamonds added is a number.
 */
package app.beans.recharge.model

import com.squareup.moshi.Json

data class InAppCallbackResponse(
    @Json(name = "diamonds_balance")
    val diamondsBalance: String? = "",
    @Json(name = "message")
    val message: String? = "",
    @Json(name = "status")
    val status: String? = "",
    @Json(name = "diamonds_added")
    val diamondsAdded: Long? = 0
)

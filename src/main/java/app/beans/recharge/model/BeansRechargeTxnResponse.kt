/*
 * Holds the reply to a beans recharge: the beans and diamonds available, the diamonds added, and a
 * status and message string.
 */
package app.beans.recharge.model

import com.squareup.moshi.Json

data class BeansRechargeTxnResponse(
    @Json(name = "available_beans")
    val availableBeans: Long? = 0,
    @Json(name = "available_diamonds")
    val availableDiamonds: Long? = 0,
    @Json(name = "diamond_added")
    val diamondAdded: Long? = 0,
    @Json(name = "message")
    val message: String? = "",
    @Json(name = "status")
    val status: String? = ""
)

/*
 * Maps one recharge choice from JSON: beans and diamonds, each as a number and as text.
 */
package app.beans.recharge.model

import com.squareup.moshi.Json

data class BeanRechargeOption(
    @Json(name = "beans")
    @JvmField val beans: Long? = 0,
    @Json(name = "beans_in_string")
    val beans_in_string: String? = "",
    @Json(name = "created_at")
    val created_at: String? = "",
    @Json(name = "diamonds")
    val diamonds: Long? = 0,
    @Json(name = "diamonds_in_string")
    @JvmField val diamondsInString: String? = "",
    @Json(name = "id")
    @JvmField val id: Long? = 0,
    @Json(name = "is_active")
    val is_active: Boolean? = false
)

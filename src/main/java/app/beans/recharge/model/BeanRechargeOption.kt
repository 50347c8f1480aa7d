package app.beans.recharge.model

import b.v.a.k_2

/**
 * One purchasable bean pack. Every field is nullable with a default, so a missing key still yields
 * a value; the string fields carry display text alongside the numeric amounts.
 */
data class BeanRechargeOption(
    @field:k_2(name = "beans")
    val beans: Long? = 0,
    @field:k_2(name = "beans_in_string")
    val beans_in_string: String? = "",
    @field:k_2(name = "created_at")
    val created_at: String? = "",
    @field:k_2(name = "diamonds")
    val diamonds: Long? = 0,
    @field:k_2(name = "diamonds_in_string")
    val diamonds_in_string: String? = "",
    @field:k_2(name = "id")
    val id: Long? = 0,
    @field:k_2(name = "is_active")
    val is_active: Boolean? = false
)

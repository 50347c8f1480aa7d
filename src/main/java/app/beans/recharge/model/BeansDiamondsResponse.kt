package app.beans.recharge.model

import b.v.a.k_2

/**
 * Bean and diamond amounts, each given both as a number and as display text.
 */
data class BeansDiamondsResponse(
    @field:k_2(name = "beans_in_string")
    val beans_in_string: String? = "",
    @field:k_2(name = "diamonds_in_string")
    val diamonds_in_string: String? = "",
    @field:k_2(name = "beans")
    val beans: Long? = 0,
    @field:k_2(name = "diamonds")
    val diamonds: Long? = 0
)

package app.beans.recharge.model

import com.squareup.moshi.Json

/**
 * Bean and diamond amounts, each given both as a number and as display text.
 */
data class BeansDiamondsResponse(
    @field:Json(name = "beans_in_string")
    val beansInString: String? = "",
    @field:Json(name = "diamonds_in_string")
    val diamondsInString: String? = "",
    @field:Json(name = "beans")
    val beans: Long? = 0,
    @field:Json(name = "diamonds")
    val diamonds: Long? = 0
)

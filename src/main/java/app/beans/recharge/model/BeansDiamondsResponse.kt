/*
 * Carries a beans and diamonds pair from JSON, each as a number and as a string, and all four
 * fields are nullable.
 */
package app.beans.recharge.model

import com.squareup.moshi.Json

data class BeansDiamondsResponse(
    @Json(name = "beans_in_string")
    val beansInString: String? = "",
    @Json(name = "diamonds_in_string")
    val diamondsInString: String? = "",
    @Json(name = "beans")
    val beans: Long? = 0,
    @Json(name = "diamonds")
    val diamonds: Long? = 0
)

/*
 * Holds a diamond and bean balance, each given both as a number and as a display string.
 */
package app.live.gifts.response

import com.squareup.moshi.Json

data class Currency(
    @Json(name = "diamonds")
    val diamonds: Long? = 0,
    @Json(name = "diamonds_in_string")
    val diamondsInString: String? = "",
    @Json(name = "beans")
    val beans: Long? = 0,
    @Json(name = "beans_in_string")
    val beansInString: String? = ""
)

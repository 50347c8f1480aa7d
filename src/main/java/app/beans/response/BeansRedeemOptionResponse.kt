/*
 * Wraps the current bean balance together with the list of BeansRedeemOption entries found under
 * the data key.
 */
package app.beans.response

import com.squareup.moshi.Json

data class BeansRedeemOptionResponse(
    @Json(name = "beans_balance")
    val beansBalance: Long? = 0,
    @Json(name = "data")
    val `data`: List<BeansRedeemOption>? = listOf()
)

/*
 * A single redeem option that pairs a bean cost with a currency amount. It is Serializable, and
 * @JvmField exposes its properties to Java as plain fields.
 */
package app.beans.response

import com.squareup.moshi.Json
import java.io.Serializable

data class BeansRedeemOption(
    @Json(name = "amount")
    @JvmField val amount: String? = "0",
    @Json(name = "beans_in_string")
    @JvmField val beansInString: String? = "0",
    @Json(name = "beans")
    @JvmField val beans: Long? = 0,
    @Json(name = "currency")
    @JvmField val currency: String? = "",
    @Json(name = "id")
    @JvmField val id: Long? = 0
) : Serializable

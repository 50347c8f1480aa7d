/*
 * Request body that sends the brand partner as a string, defaulting to empty.
 */
package app.calletro

import com.squareup.moshi.Json

data class CalleTroRequest(
    @Json(name = "brand_partner") val brandPartner: String? = ""
) {
}

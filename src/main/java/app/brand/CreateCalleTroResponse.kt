/*
 * Holds the id from a JSON response, mapped by Moshi, defaulting to zero.
 */
package app.brand

import com.squareup.moshi.Json

data class CreateCalleTroResponse(
    @Json(name = "id") val id: Long? = 0
)

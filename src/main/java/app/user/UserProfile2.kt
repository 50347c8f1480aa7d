/*
 * Holds a single profile with an optional name mapped from the JSON name key.
 */
package app.user

import com.squareup.moshi.Json

data class UserProfile2 (

    @Json(name = "name")
    val name: String? = null
)

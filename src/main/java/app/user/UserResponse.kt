/*
 * Wraps a results list of user entries, empty by default.
 */
package app.user

import com.squareup.moshi.Json

data class UserResponse(

    @Json(name = "results")
    val results: List<UserResultsResponse>? = emptyList()






) {

}

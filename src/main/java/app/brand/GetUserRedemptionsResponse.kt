/*
 * Holds one page of redemption results from JSON: a total count, next and previous page
 * references, and GetUserRedemption entries.
 */
package app.brand

import com.squareup.moshi.Json

data class
GetUserRedemptionsResponse(

        @Json(name = "count")
        val count: Int? = 0,

        @Json(name = "next")
        val next: String? = "",

        @Json(name = "previous")
        val previous: String? = "",

        @Json(name = "results")
        val results: List<GetUserRedemption>? = emptyList()
) {

}

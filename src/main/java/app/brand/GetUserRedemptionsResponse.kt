package app.brand

import b.v.a.k_2

data class
/**
 * Paged redemption list; next and previous hold page references, and count is the total, which may
 * exceed the size of results.
 */
GetUserRedemptionsResponse(

        @field:k_2(name = "count")
        val count: Int? = 0,

        @field:k_2(name = "next")
        val next: String? = "",

        @field:k_2(name = "previous")
        val previous: String? = "",

        @field:k_2(name = "results")
        val results: List<GetUserRedemption>? = emptyList()
) {

}

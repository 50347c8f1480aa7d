/*
 * One page of reviews, where next and previous stay null when absent and results stays an empty
 * list.
 */
package shop.order.model

import com.squareup.moshi.Json

data class ReviewsListResponse(
    @Json(name = "next")
    val next: String? = null,
    @Json(name = "previous")
    val previous: String? = null,
    @Json(name = "count")
    val count: Long? = 0,
    @Json(name = "results")
    val results: List<Review> = listOf()
)

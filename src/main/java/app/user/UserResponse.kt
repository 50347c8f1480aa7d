package app.user

import b.v.a.k_2

/**
 * Results default to an empty list, but an explicit JSON null can still arrive.
 */
data class UserResponse(

    @field:k_2(name = "results")
    val results: List<UserResultsResponse>? = emptyList()






) {

}

package app.user

import b.v.a.k_2

/**
 * Nested profile in a user result; name stays null when absent.
 */
data class UserProfile2 (

    @field:k_2(name = "name")
    val name: String? = null
)

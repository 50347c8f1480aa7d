package app.brand

import b.v.a.k_2

/**
 * Created order id; 0 is the default, so it cannot be told apart from a real zero.
 */
internal data class CreateCalleTroResponse(
    @field:k_2(name = "id") val id: Long? = 0
)

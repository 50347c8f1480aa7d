package app.live.gifts.response

import com.squareup.moshi.Json

/**
 * Result of sending a gift. The sender holds the full profile while the receiver holds only an id.
 */
data class SendGiftResponse(
    @field:Json(name = "gift")
    val gift: Gift = Gift(),
    @field:Json(name = "golive_session")
    val golive_session: Long? = 0,
    @field:Json(name = "receiver")
    val receiver: Long? = 0,
    @field:Json(name = "sender")
    val sender: CreatorResponse = CreatorResponse(),
    @field:Json(name = "used_diamonds")
    val used_diamonds: Long? = 0,
    @field:Json(name = "received_beans")
    val received_beans: Long? = 0
)

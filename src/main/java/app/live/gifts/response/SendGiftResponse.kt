/*
 * Holds the result of sending a gift.
 */
package app.live.gifts.response

import com.squareup.moshi.Json

/**
 * The sender comes as a full CreatorResponse, but the receiver and the session are only numeric
 * ids. The fields used_diamonds and received_beans give the amounts that moved.
 */
data class SendGiftResponse(
    @Json(name = "gift")
    val gift: Gift = Gift(),
    @Json(name = "golive_session")
    val goliveSession: Long? = 0,
    @Json(name = "receiver")
    val receiver: Long? = 0,
    @Json(name = "sender")
    val sender: CreatorResponse = CreatorResponse(),
    @Json(name = "used_diamonds")
    val usedDiamonds: Long? = 0,
    @Json(name = "received_beans")
    val receivedBeans: Long? = 0
)

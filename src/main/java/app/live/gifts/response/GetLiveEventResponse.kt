/*
 * Holds one live session's state, times, channel and creator, and can go through Java
 * serialization.
 */
package app.live.gifts.response

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Serialization works only because the nested CreatorResponse is also Serializable. A missing
 * creator becomes a default CreatorResponse, whose name is "@". The isRestricted field is var, so
 * it can change after parsing.
 */
data class GetLiveEventResponse(
    @Json(name = "is_session_ended")
    @JvmField val isSessionEnded: Boolean? = false,
    @Json(name = "started_at")
    @JvmField val startedAt: String? = "",
    @Json(name = "ended_at")
    @JvmField val endedAt: String? = "",
    @Json(name = "channel_id")
    @JvmField val channelId: String? = "",
    @Json(name = "id")
    @JvmField val id: Long? = 0,
    @Json(name = "thumbnail")
    @JvmField val thumbnail: String? = "",
    @Json(name = "creator")
    @JvmField val creator: CreatorResponse = CreatorResponse(),
    @Json(name = "is_restricted")
    @JvmField var isRestricted: Boolean? = false,
    @Json(name = "message")
    @JvmField val message: String? = ""
) : Serializable

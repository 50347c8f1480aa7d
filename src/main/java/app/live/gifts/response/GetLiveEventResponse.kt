package app.live.gifts.response

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Serializable, and so is the nested creator, so the whole event can be passed in a Bundle or
 * Intent. A missing creator falls back to an empty CreatorResponse, never null.
 */
data class GetLiveEventResponse(
    @field:Json(name = "is_session_ended")
    val is_session_ended: Boolean? = false,
    @field:Json(name = "started_at")
    val started_at: String? = "",
    @field:Json(name = "ended_at")
    val ended_at: String? = "",
    @field:Json(name = "channel_id")
    val channel_id: String? = "",
    @field:Json(name = "id")
    val id: Long? = 0,
    @field:Json(name = "thumbnail")
    val thumbnail: String? = "",
    @field:Json(name = "creator")
    val creator: CreatorResponse = CreatorResponse(),
    @field:Json(name = "is_restricted")
    var is_restricted: Boolean? = false,
    @field:Json(name = "message")
    val message: String? = ""
) : Serializable

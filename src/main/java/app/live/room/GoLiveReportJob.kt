/*
 * Builds a text message reporting a live session, its host and the reporting user, then posts it
 * as JSON to a webhook URL through the quaternary API service. Invoking the job is a suspend call
 * that does not throw for an ordinary exception: a failed request or a bad response is caught and
 * logged under the view model tag. Missing event, creator or reporter data does not stop the
 * report, because each null value is written into the message as the text "null".
 */
package app.live.room

import app.live.agora.config.data.model.UserInfo
import app.live.gifts.response.GetLiveEventResponse
import app.network.api.ApiServiceLocator
import app.util.helpers.AppHelpers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

internal class GoLiveReportJob(
    private val liveEvent: GetLiveEventResponse?,
    private val userInfo: UserInfo?,
    private val userId: String
) {
    suspend operator fun invoke(): Unit =
        try {
            // A null event makes the link end in "null", because string concatenation turns a null
            // id into that text.
            val link =
                "https://www.live-app.example/live/" + liveEvent?.id

            val liveHostName: String? = liveEvent?.creator?.username
            val liveHostId: Long? = liveEvent?.creator?.id
            val reportedBy: String? = userInfo?.name
            val reportedById: String = userId
            val msg = "Go live session $link hosted by $liveHostName" +
                    " (userid: $liveHostId) has been reported by $reportedBy(userid: $reportedById)"

            // The text is quoted so that user names cannot break the JSON
            val jsonData = "{\n" +
                    "\"text\": " + JSONObject.quote(msg) + "\n" +
                    "}"
            val requestBody = jsonData.toRequestBody("application/json".toMediaTypeOrNull()!!)
            val service = ApiServiceLocator.quaternaryService
            val url =
                "https://hooks.slack.com/services/SLACK_WEBHOOK_PATH"
            // The response body is read as a plain String and is only logged. Nothing else is done
            // with it.
            val response: String = service.postToUrl(url, requestBody)
            timber.log.Timber.tag(LiveRoomViewModel.TAG).i("sendGoLiveReportMsg Success: $response")
        } catch (e: Exception) {
            timber.log.Timber.tag(LiveRoomViewModel.TAG).i(
                AppHelpers.concatStringException(
                    "sendGoLiveReportMsg Exception: ",
                    e
                )
            )
        }

}

/*
 * Volley success callback that finishes a video upload. It deletes the local video and thumbnail
 * and stores the returned topic id and video_cdn value with Paper. It then turns the upload
 * notification into a finished "Preparing Video byte" notice, starts SensorService and stops the
 * upload service. Any exception along the way clears all notifications and stops the service
 * instead.
 */
package app.upload;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dorvovik.dorvovik.servies.SensorService;
import com.dorvovik.dorvovik.servies.UploadVideoBytesUrlToServer;

import timber.log.Timber;

import io.paperdb.Paper;

import org.json.JSONObject;
import app.util.json.JsonUtils;

public final class TopicResponseListener implements com.android.volley.Response.Listener {

    public final UploadVideoBytesUrlToServer service;

    public TopicResponseListener(UploadVideoBytesUrlToServer uploadVideoBytesUrlToServer) {
        this.service = uploadVideoBytesUrlToServer;
    }

    @Override
    public final void onResponse(Object obj) {
        UploadVideoBytesUrlToServer uploadVideoBytesUrlToServer = this.service;
        String str = (String) obj;
        try {
            // The files are deleted before the response is parsed, so they are gone even when
            // parsing later fails.
            if (uploadVideoBytesUrlToServer.videoFile.exists() && uploadVideoBytesUrlToServer.videoFile.delete()) {
                Timber.tag("UploadVideoBytesUrl").d("deleted video");
            }
            if (uploadVideoBytesUrlToServer.thumbnailFile.exists() && uploadVideoBytesUrlToServer.thumbnailFile.delete()) {
                Timber.tag("UploadVideoBytesUrl").d("deleted thumbnail");
            }
            // Paper must be initialised with a context before book() is used below.
            Paper.init(uploadVideoBytesUrlToServer.getApplicationContext());
            // The response must be a JSON object with a "topic" object that holds an int "id".
            // Otherwise JSONException sends control to the catch block.
            JSONObject topic = new JSONObject(str).getJSONObject("topic");
            // The id is stored as a string, so 42 becomes "42".
            String topicId = "" + topic.getInt("id");
            String videoCdn = JsonUtils.getJsonString(topic, "video_cdn");
            Paper.book().write("topic_id", topicId);
            Paper.book().write("video_cdn", videoCdn);
            androidx.core.app.NotificationCompat.Builder builder = uploadVideoBytesUrlToServer.notificationBuilder;
            builder.setContentTitle("Preparing Video byte");
            androidx.core.app.NotificationCompat.Builder styledBuilder = uploadVideoBytesUrlToServer.notificationBuilder;
            androidx.core.app.NotificationCompat.BigTextStyle style = new androidx.core.app.NotificationCompat.BigTextStyle();
            style.bigText("We will notify you once it is published.");
            styledBuilder.setStyle(style);
            uploadVideoBytesUrlToServer.notificationBuilder.setContentText("We will notify you once it is published.");
            // A max and progress of zero with indeterminate false removes the progress bar.
            // setOngoing(false) then lets the user dismiss the notice.
            uploadVideoBytesUrlToServer.notificationBuilder.setProgress(0, 0, false);
            uploadVideoBytesUrlToServer.notificationBuilder.setOngoing(false);
            uploadVideoBytesUrlToServer.notificationManager.notify(1, uploadVideoBytesUrlToServer.notificationBuilder.build());
            Context applicationContext = uploadVideoBytesUrlToServer.getApplicationContext();
            applicationContext.startService(new Intent(applicationContext, SensorService.class));
            uploadVideoBytesUrlToServer.stopSelf();
        } catch (Exception e) {
            NotificationManager notificationManager = uploadVideoBytesUrlToServer.notificationManager;
            // The null check is needed here because a null manager in the try block would itself
            // throw and land here.
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
            e.printStackTrace();
            uploadVideoBytesUrlToServer.stopSelf();
        }
    }
}

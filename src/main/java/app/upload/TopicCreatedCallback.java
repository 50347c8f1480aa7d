/*
 * Handles the server's reply to a topic-creation request made by UploadVideoService, reading and
 * overwriting that service's fields directly. The reply string is parsed twice. The first parse
 * only decides whether a topic object came back. The second pulls the topic id and CDN path for
 * Paper storage, analytics and the service's upload log. The handler then shows either a share
 * notification, when a file path was saved under the upload's start-time key, or a published
 * message. A reply without a topic object gets a failure notice instead.
 */
package app.upload;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.ShareScreenPage;
import com.dorvovik.dorvovik.servies.UploadVideoService;

import app.analytics.WebEngageEvents;

import timber.log.Timber;

import io.paperdb.Paper;

import org.json.JSONObject;

import com.android.volley.Response;

import androidx.core.app.NotificationCompat;

import app.util.json.JsonUtils;

/**
 * Volley listener bound to one UploadVideoService.
 */
public final class TopicCreatedCallback implements Response.Listener {

    /**
     * The service whose notification, builder and log fields this handler reads and replaces; it
     * is set once in the constructor.
     */
    public final UploadVideoService service;

    @Override
    public final void onResponse(Object obj) {
        final UploadVideoService uploadVideoService = this.service;
        // A reply that is not a String throws ClassCastException here, outside every try block, so
        // none of the handling below runs.
        String str = (String) obj;
        Timber.tag("UploadVideo").d("onCreateTopic: %s", str);

        // Clears the saved upload draft only when the reply carries the created topic.
        boolean topicCreated = false;
        try {
            // optJSONObject yields null when "topic" is missing or is not an object, so the flag
            // is true only for an object value; text that is not JSON at all leaves it false
            // through the catch.
            topicCreated = new JSONObject(str).optJSONObject("topic") != null;
            if (topicCreated) {
                Paper.init(uploadVideoService.getApplicationContext());
                Paper.book().write("upload_data", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Paper.init(uploadVideoService.getApplicationContext());

            // getJSONObject throws when "topic" is absent, which sends control to the outer catch
            // with topicCreated still false.
            JSONObject jSONObject = new JSONObject(str).getJSONObject("topic");
            // The numeric id becomes a string by concatenation, so 42 gives "42". A missing or
            // non-numeric id also throws to the outer catch, but there topicCreated is already
            // true.
            String str2 = "" + jSONObject.getInt("id");
            String videoCdn = JsonUtils.getJsonString(jSONObject, "video_cdn");
            Paper.book().write("video_cdn", videoCdn);
            String str3 = (String) Paper.book().read("user_type");
            // A missing user_type is sent to analytics as an empty string rather than null.
            if (str3 == null) {
                str3 = "";
            }
            // The analytics event gets the CDN path, the language from the service's start intent,
            // the service's durationText and the user type.
            new WebEngageEvents().logUploadedVideo(videoCdn, uploadVideoService.startIntent.getStringExtra("selected_language"), uploadVideoService.durationText, str3);

            uploadVideoService.putLog("create_video_byte_api_end", System.currentTimeMillis());
            try {
                // Elapsed time is now minus the create_video_byte_api_start value in uploadLog. If
                // that value is absent, getLong throws and the catch swallows it, so topic_id on
                // the next line is not logged either.
                uploadVideoService.putLog("create_video_byte_api_end_sec", UploadVideoService.formatDuration(System.currentTimeMillis() - uploadVideoService.uploadLog.getLong("create_video_byte_api_start")));
                uploadVideoService.putLog("topic_id", str2);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs after the timing and topic_id entries have been added through putLog.
            uploadVideoService.sendErrorLog("", "upload_details");
            // The published message comes first. The share branch below then calls notifyProgress
            // again with the sharing message.
            uploadVideoService.notifyProgress(0, "Your video has been published", true);
            try {
                Paper.init(uploadVideoService.getApplicationContext());
                // A stored file path means the recorded video can be offered for sharing
                String file_path = (String) Paper.book().read("video_" + uploadVideoService.uploadStartTime);
                // The lookup key is "video_" plus uploadStartTime, so 42 gives "video_42". A null
                // or empty value falls through to the published branch.
                if (file_path != null && !file_path.isEmpty()) {
                    uploadVideoService.notifyProgress(0, "Video is ready for Sharing", true);
                    // The manager and the builder are stored in the service's own fields,
                    // replacing what they held, and the steps below read them back from there.
                    uploadVideoService.notificationManager = (NotificationManager) uploadVideoService.getSystemService(Context.NOTIFICATION_SERVICE);
                    Intent notificationIntent = new Intent(uploadVideoService.getApplicationContext(), ShareScreenPage.class);
                    notificationIntent.putExtra("file_path", file_path);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The intent can fire only once, and each notification uses its own
                    // time-based request code.
                    PendingIntent notificationPendingIntent = PendingIntent.getActivity(uploadVideoService.getApplicationContext(), (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_ONE_SHOT);
                    // The builder starts on channel "SampleApp"; setChannelId below replaces that
                    // in both API branches.
                    uploadVideoService.logger = new NotificationCompat.Builder(uploadVideoService.getApplicationContext(), "SampleApp");
                    NotificationCompat.Builder notificationBuilder = uploadVideoService.logger;
                    notificationBuilder.setAutoCancel(true);
                    notificationBuilder.setOngoing(false);
                    notificationBuilder.setOnlyAlertOnce(true);
                    notificationBuilder.setDefaults(-1);
                    notificationBuilder.setPriority(1);
                    notificationBuilder.setWhen(System.currentTimeMillis());
                    notificationBuilder.setContentIntent(notificationPendingIntent);
                    notificationBuilder.setColor(-65536);
                    notificationBuilder.setContentTitle("Video is ready for Sharing");
                    notificationBuilder.setSmallIcon(R.drawable.ic_notification_bolo);
                    // Notification channels exist only from API 26, so only there is a channel
                    // keyed by the service's appPackage created before notify.
                    if (Build.VERSION.SDK_INT >= 26) {
                        NotificationChannel notificationChannel = new NotificationChannel(uploadVideoService.appPackage, "Notification", 4);
                        notificationChannel.setDescription("Sample App");
                        notificationChannel.setLightColor(-65536);
                        uploadVideoService.logger.setChannelId(uploadVideoService.appPackage);
                        uploadVideoService.notificationManager.createNotificationChannel(notificationChannel);
                    } else {
                        uploadVideoService.logger.setChannelId("Sample App");
                    }
                    // The id comes from the current time truncated to int. The saved path is
                    // then removed, so sharing is offered only once for this upload.
                    uploadVideoService.notificationManager.notify((int) System.currentTimeMillis(), uploadVideoService.logger.build());
                    Paper.book().delete("video_" + uploadVideoService.uploadStartTime);
                } else {
                    // With no saved file path, the upload is flagged under the start-time key plus
                    // "_yes", such as "video_42_yes", and only the published message is shown.
                    Paper.book().write("video_" + uploadVideoService.uploadStartTime + "_yes", "yes");
                    uploadVideoService.notifyProgress(0, "Your video has been published", true);
                }
            } catch (Exception e2) {
                // Any failure inside the share block, such as a Paper read error, falls back to
                // the same flag and published message as the no-path branch.
                Paper.book().write("video_" + uploadVideoService.uploadStartTime + "_yes", "yes");
                uploadVideoService.notifyProgress(0, "Your video has been published", true);
                e2.printStackTrace();
            }
            // Stops the service once the reply has been handled on this path.
            uploadVideoService.stopSelf();
        } catch (Exception e3) {
            // Reached when the reply cannot be parsed. Without a created topic the user is told
            // the upload failed; otherwise a share or published notification goes out.
            e3.printStackTrace();
            // A topic object with a bad id, or a throw from analytics, putLog, sendErrorLog or
            // notifyProgress after the parse, arrives here with topicCreated true.
            if (!topicCreated) {
                uploadVideoService.notifyProgress(0, "Video upload failed", true);
                // The failure is still logged under "upload_details" before the service stops, and
                // the return skips the share handling below.
                uploadVideoService.sendErrorLog("", "upload_details");
                uploadVideoService.stopSelf();
                return;
            }
            // Repeats the success path's share-or-published handling, without the analytics event
            // and the timing log entries.
            try {
                Paper.init(uploadVideoService.getApplicationContext());
                String file_path2 = (String) Paper.book().read("video_" + uploadVideoService.uploadStartTime);
                if (file_path2 != null && !file_path2.isEmpty()) {
                    uploadVideoService.notifyProgress(0, "Video is ready for Sharing", true);
                    uploadVideoService.notificationManager = (NotificationManager) uploadVideoService.getSystemService(Context.NOTIFICATION_SERVICE);
                    Intent service2 = new Intent(uploadVideoService.getApplicationContext(), ShareScreenPage.class);
                    service2.putExtra("file_path", file_path2);
                    service2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent activity2 = PendingIntent.getActivity(uploadVideoService.getApplicationContext(), (int) System.currentTimeMillis(), service2, PendingIntent.FLAG_ONE_SHOT);
                    uploadVideoService.logger = new NotificationCompat.Builder(uploadVideoService.getApplicationContext(), "SampleApp");
                    NotificationCompat.Builder notificationBuilder2 = uploadVideoService.logger;
                    notificationBuilder2.setAutoCancel(true);
                    notificationBuilder2.setOngoing(false);
                    notificationBuilder2.setOnlyAlertOnce(true);
                    notificationBuilder2.setDefaults(-1);
                    notificationBuilder2.setPriority(1);
                    notificationBuilder2.setWhen(System.currentTimeMillis());
                    notificationBuilder2.setContentIntent(activity2);
                    notificationBuilder2.setColor(-65536);
                    notificationBuilder2.setContentTitle("Video is ready for Sharing");
                    notificationBuilder2.setSmallIcon(R.drawable.ic_notification_bolo);
                    if (Build.VERSION.SDK_INT >= 26) {
                        NotificationChannel notificationChannel2 = new NotificationChannel(uploadVideoService.appPackage, "Notification", 4);
                        notificationChannel2.setDescription("Sample App");
                        notificationChannel2.setLightColor(-65536);
                        uploadVideoService.logger.setChannelId(uploadVideoService.appPackage);
                        uploadVideoService.notificationManager.createNotificationChannel(notificationChannel2);
                    } else {
                        uploadVideoService.logger.setChannelId("Sample App");
                    }
                    uploadVideoService.notificationManager.notify((int) System.currentTimeMillis(), uploadVideoService.logger.build());
                    Paper.book().delete("video_" + uploadVideoService.uploadStartTime);
                } else {
                    Paper.book().write("video_" + uploadVideoService.uploadStartTime + "_yes", "yes");
                    uploadVideoService.notifyProgress(0, "Your video has been published", true);
                }
            } catch (Exception e4) {
                Paper.book().write("video_" + uploadVideoService.uploadStartTime + "_yes", "yes");
                uploadVideoService.notifyProgress(0, "Your video has been published", true);
                e4.printStackTrace();
            }
            // The log call and the stop run after the share block whatever it did, because that
            // block catches its own failures.
            uploadVideoService.sendErrorLog("", "upload_details");
            uploadVideoService.stopSelf();
        }
    }

    public TopicCreatedCallback(UploadVideoService uploadVideoService) {
        this.service = uploadVideoService;
    }
}

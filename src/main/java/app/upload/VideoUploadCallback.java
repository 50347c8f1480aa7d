/*
 * Handles the server's reply to UploadVideoService's video-byte upload request, working on that
 * service's fields directly. The saved upload draft is cleared before the reply is parsed. The
 * topic id and CDN path are then read, stored in Paper and added to the service's upload log.
 * Whether or not that parsing throws, the handler goes on to a share notification, when a file
 * path was saved under the upload's start-time key, or otherwise a published message. It then
 * stops the service; no path here reports the upload as failed.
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

import timber.log.Timber;

import io.paperdb.Paper;

import org.json.JSONObject;

import com.android.volley.Response;

import androidx.core.app.NotificationCompat;

import app.util.json.JsonUtils;

/**
 * Volley listener bound to one UploadVideoService; the reply is cast to String without a check.
 */
public final class VideoUploadCallback implements Response.Listener {

    /**
     * The service whose notification, builder and log fields this handler reads and replaces; it
     * is set once in the constructor.
     */
    public final UploadVideoService service;

    @Override
    public final void onResponse(Object obj) {
        final UploadVideoService uploadVideoService = this.service;
        String str = (String) obj;
        Timber.tag("UploadVideo").i("createVideoByte response=%s", str);

        // upload_data is blanked unconditionally, even for an error reply, and blanked again once
        // the topic has been parsed.
        try {
            Paper.init(uploadVideoService.getApplicationContext());
            Paper.book().write("upload_data", "");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            Paper.init(uploadVideoService.getApplicationContext());
            // A missing "topic" object or a non-numeric id throws to the outer catch, which still
            // shows the share or published notice.
            JSONObject jSONObject = new JSONObject(str).getJSONObject("topic");
            String str2 = "" + jSONObject.getInt("id");
            String videoCdn = JsonUtils.getJsonString(jSONObject, "video_cdn");
            Paper.book().write("video_cdn", videoCdn);

            uploadVideoService.putLog("create_video_byte_api_end", System.currentTimeMillis());
            try {
                // Elapsed time is now minus create_video_byte_api_start from uploadLog. If that
                // entry is absent, getLong throws and the catch swallows it, so topic_id is not
                // logged either.
                uploadVideoService.putLog("create_video_byte_api_end_sec", UploadVideoService.formatDuration(System.currentTimeMillis() - uploadVideoService.uploadLog.getLong("create_video_byte_api_start")));
                uploadVideoService.putLog("topic_id", str2);
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            try {
                Paper.init(uploadVideoService.getApplicationContext());
                // The second clearing; a failure here is printed and the handler carries on.
                Paper.book().write("upload_data", "");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // On this path the log call comes before the notification; in the catch below it comes
            // after.
            uploadVideoService.sendErrorLog("", "upload_details");
            try {
                Paper.init(uploadVideoService.getApplicationContext());
                // A stored file path means the recorded video can be offered for sharing
                String str4 = (String) Paper.book().read("video_" + uploadVideoService.uploadStartTime);
                // The key is "video_" plus uploadStartTime, so 42 gives "video_42". A null or
                // empty value leads to the published branch.
                if (str4 != null && !str4.isEmpty()) {
                    uploadVideoService.notifyProgress(0, "Video is ready for Sharing", true);
                    // The manager and the builder go into the service's own fields, replacing what
                    // they held, and later steps read them from there.
                    uploadVideoService.notificationManager = (NotificationManager) uploadVideoService.getSystemService(Context.NOTIFICATION_SERVICE);
                    Intent intent = new Intent(uploadVideoService.getApplicationContext(), ShareScreenPage.class);
                    intent.putExtra("file_path", str4);
                    // An existing share screen is reused rather than stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The intent can fire only once, and each share notification uses its own
                    // time-based request code.
                    PendingIntent activity = PendingIntent.getActivity(uploadVideoService.getApplicationContext(), (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT);
                    // The builder starts on channel "SampleApp", and setChannelId below replaces
                    // it in both API branches.
                    uploadVideoService.logger = new NotificationCompat.Builder(uploadVideoService.getApplicationContext(), "SampleApp");
                    NotificationCompat.Builder notificationBuilder = uploadVideoService.logger;
                    notificationBuilder.setAutoCancel(true);
                    notificationBuilder.setOngoing(false);
                    notificationBuilder.setOnlyAlertOnce(true);
                    notificationBuilder.setDefaults(-1);
                    notificationBuilder.setPriority(1);
                    notificationBuilder.setWhen(System.currentTimeMillis());
                    notificationBuilder.setContentIntent(activity);
                    notificationBuilder.setColor(-65536);
                    notificationBuilder.setContentTitle("Video is ready for Sharing");
                    notificationBuilder.setSmallIcon(R.drawable.ic_notification_bolo);
                    // Channels exist only from API 26, so only there is a channel keyed by the
                    // service's appPackage created before notify.
                    if (Build.VERSION.SDK_INT >= 26) {
                        NotificationChannel notificationChannel = new NotificationChannel(uploadVideoService.appPackage, "Notification", 4);
                        notificationChannel.setDescription("Sample App");
                        notificationChannel.setLightColor(-65536);
                        uploadVideoService.logger.setChannelId(uploadVideoService.appPackage);
                        uploadVideoService.notificationManager.createNotificationChannel(notificationChannel);
                    } else {
                        uploadVideoService.logger.setChannelId("Sample App");
                    }
                    // The notification id is the current time truncated to int. The saved path is
                    // then deleted, so the share offer is made only once for this upload.
                    uploadVideoService.notificationManager.notify((int) System.currentTimeMillis(), uploadVideoService.logger.build());
                    Paper.book().delete("video_" + uploadVideoService.uploadStartTime);
                } else {
                    // With no saved path, the upload is flagged under "video_42_yes" style keys
                    // and only the published message is shown.
                    Paper.book().write("video_" + uploadVideoService.uploadStartTime + "_yes", "yes");
                    uploadVideoService.notifyProgress(0, "Your video has been published", true);
                }
            } catch (Exception e3) {
                // Any failure in the share block falls back to the same flag and published message
                // as the no-path branch.
                Paper.book().write("video_" + uploadVideoService.uploadStartTime + "_yes", "yes");
                uploadVideoService.notifyProgress(0, "Your video has been published", true);
                e3.printStackTrace();
            }
            uploadVideoService.stopSelf();
        } catch (Exception e4) {
            // Reached when the reply has no parsable topic, or when putLog or sendErrorLog throws.
            // The same share-or-published handling then runs without the log entries.
            e4.printStackTrace();
            try {
                Paper.init(uploadVideoService.getApplicationContext());
                String str5 = (String) Paper.book().read("video_" + uploadVideoService.uploadStartTime);
                if (str5 != null && !str5.isEmpty()) {
                    uploadVideoService.notifyProgress(0, "Video is ready for Sharing", true);
                    uploadVideoService.notificationManager = (NotificationManager) uploadVideoService.getSystemService(Context.NOTIFICATION_SERVICE);
                    Intent intent2 = new Intent(uploadVideoService.getApplicationContext(), ShareScreenPage.class);
                    intent2.putExtra("file_path", str5);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent activity2 = PendingIntent.getActivity(uploadVideoService.getApplicationContext(), (int) System.currentTimeMillis(), intent2, PendingIntent.FLAG_ONE_SHOT);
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
            } catch (Exception e5) {
                Paper.book().write("video_" + uploadVideoService.uploadStartTime + "_yes", "yes");
                uploadVideoService.notifyProgress(0, "Your video has been published", true);
                e5.printStackTrace();
            }
            // Here the log call follows the notification, and then the service stops.
            uploadVideoService.sendErrorLog("", "upload_details");
            uploadVideoService.stopSelf();
        }
    }

    public VideoUploadCallback(UploadVideoService uploadVideoService) {
        this.service = uploadVideoService;
    }
}

/*
 * Finishes a publish whose files are already on the server. It shows an indeterminate, ongoing
 * notification, copies the start intent's extras into public fields, and posts a Volley
 * create_topic request. VideoUploadRequest and both listeners receive the service itself, so the
 * fields must be filled before the request is queued. saveErrorLog is the public way to report a
 * server failure, clear the notifications and stop.
 */
package com.dorvovik.dorvovik.servies;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.upload.ServerErrorListener;
import app.upload.TopicResponseListener;
import app.upload.VideoUploadRequest;
import app.util.AppUtils;

import com.android.volley.toolbox.Volley;
import com.dorvovik.dorvovik.R;

import java.io.File;

/**
 * Creates the video on the server from a video and cover that are already uploaded (their URLs
 * in "video_url" and "thumb_url"), then deletes the local files.
 */
public class UploadVideoBytesUrlToServer extends Service {

    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    public File videoFile, thumbnailFile;
    public String videoUrl, thumbUrl, languageId, duration, title;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries nothing to publish, so the service stops before touching
        // notifications.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(getPackageName(), "Upload", NotificationManager.IMPORTANCE_LOW));
        }
        notificationBuilder = new NotificationCompat.Builder(this, getPackageName())
                .setSmallIcon(R.drawable.ic_notification_bolo)
                .setContentTitle("Publishing video byte")
                .setProgress(0, 0, true)
                .setOngoing(true);
        // Posted under id 1; saveErrorLog removes it along with every other notification of the
        // app through cancelAll.
        notificationManager.notify(1, notificationBuilder.build());
        // Missing extras leave their fields null; nothing here checks them before the request is
        // built.
        videoFile = (File) intent.getSerializableExtra("aws_video_file");
        thumbnailFile = (File) intent.getSerializableExtra("aws_thumbnail_file");
        videoUrl = intent.getStringExtra("video_url");
        thumbUrl = intent.getStringExtra("thumb_url");
        languageId = intent.getStringExtra("selected_language");
        duration = intent.getStringExtra("duration");
        title = intent.getStringExtra("title");
        Volley.newRequestQueue(getApplicationContext()).add(new VideoUploadRequest(this, 1,
                UploadVideoService.BASE_URL + "create_topic", new TopicResponseListener(this), new ServerErrorListener(this)));
        return START_NOT_STICKY;
    }

    /** Sends the server's error answer to the log, then stops. */
    public void saveErrorLog(String log) {
        AppUtils.sendErrorLog(getApplicationContext(), log, "create_topic_fails");
        // notificationManager is still null if no start command with an intent has run yet.
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        stopSelf();
    }
}

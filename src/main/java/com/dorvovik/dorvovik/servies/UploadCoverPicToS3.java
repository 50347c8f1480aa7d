/*
 * Puts a new cover picture into the user's profile in one of two ways. A cover_url the server
 * already holds goes straight to saveCover. A local JPEG is first sent as multipart form data on a
 * worker thread, and its URL is then built from the upload key. The worker hands its outcome to
 * the main thread, which either stops the service or calls saveCover. The Volley request and its
 * listeners are given the service itself, so userProfile and imageUrl must be set before saveCover
 * runs.
 */
package com.dorvovik.dorvovik.servies;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import app.model.User2;
import app.upload.CoverProfileRequest;
import app.upload.CoverProgressListener;
import app.upload.CoverUpdateErrorListener;
import app.upload.CoverUpdateSuccessListener;
import app.upload.ProgressInterceptor;
import app.upload3.UploadApi;

import com.android.volley.toolbox.Volley;
import com.dorvovik.dorvovik.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Uploads a new cover picture ("cover_file" extra, a File, with the user's profile in
 * "user_profile") and then saves it in the profile; the profile screen that is open is told
 * through profilePage.
 */
public class UploadCoverPicToS3 extends Service {

    /** The profile screen that shows the upload. */
    public interface ProfileHolder {
    }

    /**
     * Static, so a profile screen that sets it can be reached from this service and its listeners;
     * it is null until something assigns it.
     */
    public static ProfileHolder profilePage;

    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    public User2 userProfile;
    /**
     * Upload key, also used as the multipart file name and as the tail of imageUrl; for user user1
     * at millisecond 1000 it is public/cover_pics/user1_1000.jpeg.
     */
    public String thumbKey;
    /**
     * Set before saveCover runs, either to the given cover_url or to MEDIA_URL plus thumbKey.
     */
    public String imageUrl;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Channels exist only from API 26 on; the channel id is the package name, which the
            // builder below reuses.
            notificationManager.createNotificationChannel(new NotificationChannel(getPackageName(), "Upload", NotificationManager.IMPORTANCE_LOW));
        }
        notificationBuilder = new NotificationCompat.Builder(this, getPackageName())
                .setSmallIcon(R.drawable.ic_notification_bolo)
                .setContentTitle("Uploading cover picture")
                .setOngoing(true);
        // A null intent leaves every extra null, so the checks below end in stopSelf.
        final File cover = intent == null ? null : (File) intent.getSerializableExtra("cover_file");
        userProfile = intent == null ? null : (User2) intent.getSerializableExtra("user_profile");
        String coverUrl = intent == null ? null : intent.getStringExtra("cover_url");
        // Example: no cover_file, a user_profile and cover_url "x" means nothing is uploaded and
        // "x" is saved directly; an empty cover_url falls through and, with no file, stops the
        // service.
        if (userProfile != null && cover == null && coverUrl != null && !coverUrl.isEmpty()) {
            // A picture the server already holds (the profile picture) is saved as it is.
            imageUrl = coverUrl;
            saveCover();
            return START_NOT_STICKY;
        }
        if (cover == null || userProfile == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // The millisecond suffix keeps successive keys for the same user distinct.
        thumbKey = "public/cover_pics/" + userProfile.username + "_" + System.currentTimeMillis() + ".jpeg";
        // execute() blocks until the response arrives, so the upload runs off the main thread.
        new Thread(() -> upload(cover)).start();
        return START_NOT_STICKY;
    }

    private void upload(File cover) {
        boolean sent;
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new ProgressInterceptor(new CoverProgressListener(this)))
                    .writeTimeout(2, TimeUnit.MINUTES).build();
            UploadApi api = new Retrofit.Builder().baseUrl(UploadVideoService.BASE_URL).client(client)
                    .addConverterFactory(MoshiConverterFactory.create()).build().create(UploadApi.class);
            MultipartBody.Part part = MultipartBody.Part.createFormData("media", thumbKey,
                    RequestBody.create(cover, MediaType.parse("image/jpeg")));
            // Only an HTTP success status counts as sent; any exception, such as an unreadable
            // file or a network error, is treated like a failed response.
            sent = api.upload(part).execute().isSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            sent = false;
        }
        final boolean ok = sent;
        // The outcome is handled on the main thread, the same thread that runs saveCover in the
        // cover_url path.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!ok) {
                // Clears notification id 1 before stopping; this file itself never calls notify.
                notificationManager.cancel(1);
                stopSelf();
                return;
            }
            imageUrl = UploadVideoService.MEDIA_URL + thumbKey;
            saveCover();
        });
    }

    /** Saves imageUrl as the profile's cover; the listeners tell the profile page and stop the service. */
    private void saveCover() {
        // A new request queue is created for each save; method code 1 and the settings URL are
        // passed to CoverProfileRequest with the service.
        Volley.newRequestQueue(getApplicationContext()).add(new CoverProfileRequest(this, 1,
                UploadVideoService.BASE_URL + "fb_profile_settings/",
                new CoverUpdateSuccessListener(this), new CoverUpdateErrorListener(this)));
    }
}

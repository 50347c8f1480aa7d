/*
 * Downloads a video for a Video passed in the start intent, adds branding or resizing when needed,
 * saves it to shared storage and posts a notification that opens or shares it. onStartCommand
 * derives the file names, then checkServerBranded and checkLocalBranded try ready files on disk
 * before downloading from the topic's URLs in a fixed order. A failed server-branded attempt falls
 * back to the local chain through onConnectionChecked, and any other failure reports
 * onDownloadFailed and stops the service. DownloadTask writes the response body off the main
 * thread and sends progress to notification 1 and the static listener. onPostExecute decides
 * between makeVideoReady and addBrandingToVideo.
 */
package com.dorvovik.dorvovik.servies;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Pair;
import android.util.Size;

import androidx.core.content.FileProvider;

import app.overlay.BitmapOverlay;
import app.image.scale.pipeline.PipelineConfig;
import app.model.Video;
import app.upload.DownloadProgressListener;
import app.upload.DownloadTick;
import app.upload3.FileDownloadApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.dorvovik.dorvovik.R;

import timber.log.Timber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import androidx.core.app.NotificationCompat;

public class DwonloadVideoService extends Service {

    public static final String TAG = DwonloadVideoService.class.getSimpleName();
    public String packageName = "com.dorvovik.dorvovik";
    public NotificationCompat.Builder notificationBuilder;
    public NotificationManager notificationManager;
    public Video topic;
    /**
     * File names relative to the Videos directory from getVideoFile, set in onStartCommand before
     * any lookup or download reads them.
     */
    public String server_branded_path, local_branded_path, unbranded_path;
    /**
     * Set by makeVideoReady; once true, onDestroy keeps the final notification and onPostExecute
     * skips further work.
     */
    public boolean videoSaved = false;
    /**
     * Set on destroy or task removal so updateProgress stops posting notification 1, while
     * listener progress is still delivered.
     */
    public boolean destroyed = false;
    public DownloadTask downloadTask;
    public Handler handler = new Handler();
    /**
     * Chooses the file variants and how the result is shared; 5439 is the default when the extra
     * is missing.
     */
    public int platform = 0;
    public String share_package ="";
    /**
     * Added to every displayed percentage in updateProgress; it is 0 unless changed outside the
     * shown code, and scheduleTick stops posting ticks once it reaches 90.
     */
    public int progress_base = 0;


    /**
     * Static, so one callback is shared by every instance of the service; each call site checks it
     * for null first.
     */
    public static DownloadCallback listener;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Marked before cancelling so a progress update still queued on the main thread does not
        // repost notification 1.
        destroyed = true;
        try {
            if (downloadTask != null) downloadTask.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After makeVideoReady the "ready" notification 2 must outlive the service, so
        // notifications are cleared only when no video was saved.
        try {
            if (!videoSaved)
                notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Timber.tag(TAG).d("onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // Extras are read before anything else; a missing topic throws inside the try below and
        // ends in onDownloadFailed and stopSelf.
        platform = intent.getIntExtra("platform", 5439);
        share_package = intent.getStringExtra("package_name");

        notificationBuilder = new NotificationCompat.Builder(this, "DorvoVik");
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intentService = new Intent(this, DwonloadVideoService.class);
        // Dismissing the progress notification sends this intent to the service itself, with none
        // of the extras this method reads.
        PendingIntent pendingIntentService = PendingIntent.getService(this, 0, intentService, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setOngoing(false);
        notificationBuilder.setOnlyAlertOnce(true);
        // -1 is DEFAULT_ALL (sound, vibration and lights) for the first post; updateProgress later
        // narrows it.
        notificationBuilder.setDefaults(-1);
        notificationBuilder.setPriority((Notification.PRIORITY_HIGH));
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setColor(0xffff0000);
        notificationBuilder.setContentTitle("Preparing Video");
        notificationBuilder.setProgress(100, 0, false);
        notificationBuilder.setDeleteIntent(pendingIntentService);
        notificationBuilder.setSmallIcon(R.drawable.ic_notification_bolo);
        // On API 26 and later the notification only shows on a registered channel, so the channel
        // named by packageName is created before the first notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel(packageName,
                    "Notification",
                    NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.setDescription("Clipshare");
            notificationChannel.setLightColor(0xffff0000);
            notificationBuilder.setChannelId(packageName);

            notificationManager.createNotificationChannel(notificationChannel);
        } else notificationBuilder.setChannelId("Bolo Indya");

        // Id 1 is the progress notification; updateProgress reposts it and showNotification
        // cancels it.
        notificationManager.notify(1, notificationBuilder.build());

        try {
            topic = (Video) intent.getSerializableExtra("topic");

            // Names are built from topic id, author id and username, for example id 7, user 3,
            // name "ana" gives "/saved7_3_ana" and "/saved7_3_ana.mp4" for the server-branded
            // file.
            String file = "/saved" + topic.id + "_" + topic.author.userId + "_" + topic.author.username;
            String server_branded_path1 = file + ".mp4";
            String server_branded_path2 = file + "_insta.mp4";
            String localBrandedFile1 = file + "_local.mp4";
            String localBrandedFile2 = file + "_insta_local.mp4";
            String brandedFile = file + "_nob.mp4";
            // platforms 5435 and 5436 use the "_insta" variants of the video
            if (platform == 5435 || platform == 5436) {
                server_branded_path = server_branded_path2;
                local_branded_path = localBrandedFile2;
            } else {
                server_branded_path = server_branded_path1;
                local_branded_path = localBrandedFile1;
            }

            unbranded_path = brandedFile;

            Timber.tag(TAG).i("startCommand: checking if server branded url is available in device");
            Timber.tag(TAG).i("startCommand: server_branded_path= " + server_branded_path + " || local_branded_path= " + local_branded_path);
            checkServerBranded();

        } catch (Exception e) {


            try {
                if (listener != null)
                    listener.onDownloadFailed();
            } catch (Exception e1) {
                e1.printStackTrace();
            }


            stopSelf();
            e.printStackTrace();


        }

        // The service is not recreated with a null intent if the process is killed, which
        // onStartCommand could not handle.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        try {
            destroyed = true;
            notificationManager.cancelAll();
            super.onTaskRemoved(rootIntent);
            stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces progress notification 1 with notification 2, whose tap fires the given share or
     * view intent once.
     */
    public final void showNotification(Intent share, String msg) {

        share.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // FLAG_ONE_SHOT lets the pending intent be used a single time, and request code 1 keeps it
        // apart from the service delete intent, which uses 0.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 1, share, PendingIntent.FLAG_ONE_SHOT);
        notificationManager.cancel(1);
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "DorvoVik");
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), packageName);
        mBuilder.setContentTitle("Clipshare");
        mBuilder.setContentText(msg);
        mBuilder.setPriority((Notification.PRIORITY_DEFAULT));
        mBuilder.setContentIntent((contentIntent));
        mBuilder.setColor(0xffff0000);
        mBuilder.setSmallIcon(R.drawable.ic_notification_bolo);
        mBuilder.setAutoCancel(true);
        notificationManager.notify(2, mBuilder.build());
    }

    /**
     * First step of the lookup chain: reuse a server-branded file already on disk, else download
     * topic.source as server-branded, else go to the local chain.
     */
    public final void checkServerBranded() {
        Timber.tag(TAG).i("checkBranded: server_branded_path = %s", server_branded_path);
        boolean videoAvailableInDevice = hasVideoOnDevice(server_branded_path);
        Timber.tag(TAG).i("checkBranded: server_branded_path = " + server_branded_path + " || video available on device? " + videoAvailableInDevice);
        if (videoAvailableInDevice) {
            makeVideoReady(server_branded_path);
        } else {
            Timber.tag(TAG).i("checkBranded: server_branded_path = " + server_branded_path + " || not availabe on device");
            Timber.tag(TAG).i("checkBranded: url || checking if url is present in topic || topic.getDownloaded_url() = %s", topic.source);
            if (!topic.source.isEmpty())
                downloadVideo(topic.source, true);
            else {
                Timber.tag(TAG).i("checkBranded: url not found || checking if we have created the branded url locally before");
                checkLocalBranded();
            }
        }
    }

    /**
     * Second step: reuse a locally branded file, else download status and then videoUrl as
     * unbranded sources; both empty counts as a failed download.
     */
    public final void checkLocalBranded() {

        Timber.tag(TAG).i("checkBranded: local_branded_path = %s", local_branded_path);
        boolean videoAvailableInDevice = hasVideoOnDevice(local_branded_path);

        Timber.tag(TAG).i("checkBranded: local_branded_path = " + local_branded_path + " || video available on device? " + videoAvailableInDevice);
        if (videoAvailableInDevice) {
            makeVideoReady(local_branded_path);
        } else {
            Timber.tag(TAG).i("checkBranded: local_branded_path = " + local_branded_path + " || not availabe on device");
            Timber.tag(TAG).i("checkBranded: url || checking if url is present in topic || video cdn url = %s", topic.status);
            Timber.tag(TAG).i("checkBranded: url || checking if url is present in topic || getQuestion_video url = %s", topic.videoUrl);
            // If status and videoUrl are both empty, the download is reported as failed and the
            // service stops.
            if (!topic.status.isEmpty())
                downloadVideo(topic.status, false);
            else if (!topic.videoUrl.isEmpty())
                downloadVideo(topic.videoUrl, false);
            else
                onConnectionChecked(this, false);
        }
    }

    /**
     * A file counts only if it exists and the media retriever reports a video track ("yes"), so an
     * empty or partial download is ignored; any exception yields false.
     */
    public final boolean hasVideoOnDevice(String path) {
        File file = getVideoFile(path);
        try {
            if (file.exists()) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(getApplicationContext(), Uri.fromFile(file));
                String hasVideo = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
                return "yes".equals(hasVideo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the sync frame closest to time 0, used for its width and height; null on any error
     * lets callers abort branding.
     */
    public final Bitmap getVideoFrame(String path) {
        try {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(path);
            return media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts an asynchronous download of url; the file is written by DownloadTask once the HTTP
     * response arrives, and network errors or non-2xx codes go to onConnectionChecked.
     */
    public final void downloadVideo(String url, boolean isServerBrandedUrl) {
        Timber.tag(TAG).i("downloadVideoFromURL: url = " + url + " || isServerBrandedUrl = " + isServerBrandedUrl);
        final String path;
        // Only a server-branded download on a non-"_insta" platform is final as-is; every other
        // download goes to unbranded_path and is processed afterwards.
        if (!isServerBrandedUrl || (platform == 5435 || platform == 5436))
            path = unbranded_path;
        else path = server_branded_path;

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("https://videos.example/");
        builder.client(new OkHttpClient.Builder().build());
        Retrofit zip = builder.build();

        FileDownloadApi downloadService = zip.create(FileDownloadApi.class);

        // The base URL prefix is removed so the API call gets the path part, which Retrofit
        // resolves against the same base.
        final String url2 = url.replaceAll("https://videos.example/", "");

        downloadService.download(url2).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call1, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    Timber.tag(TAG).d(" success onResponse call1: ");
                    // A new DownloadTask per response; its reference is kept so onDestroy can
                    // cancel it and doInBackground can report progress through it.
                    downloadTask = new DownloadTask(path, isServerBrandedUrl);
                    downloadTask.execute(response.body());
                } else onConnectionChecked(DwonloadVideoService.this, isServerBrandedUrl);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onConnectionChecked(DwonloadVideoService.this, isServerBrandedUrl);
            }
        });
    }

    /**
     * Failure handler: a server-branded failure moves on to checkLocalBranded, while a failure of
     * the unbranded sources is final and stops the service.
     */
    public static void onConnectionChecked(DwonloadVideoService obj, boolean isServerBrandedUrl) {
        if (isServerBrandedUrl)
            obj.checkLocalBranded();
        else {
            Timber.tag(TAG).d("Connection failed");

            try {
                if (listener != null)
                    listener.onDownloadFailed();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Removes progress notification 1 so no stale bar remains after the service stops.
            obj.notificationManager.cancelAll();
            obj.stopSelf();
        }
    }

    /**
     * Streams a ResponseBody into the file named by url on a background thread and publishes
     * (bytes so far, total size) pairs; a first value of -2 marks completion and -1 failure.
     */
    public class DownloadTask extends AsyncTask<ResponseBody, Pair<Integer, Long>, String> {

        /**
         * A path relative to the Videos directory, not a network address.
         */
        public String url;
        public File file;
        public boolean isServerBranded;

        public DownloadTask(String url, boolean isServerBranded) {
            this.url = url;
            file = getVideoFile(url);
            this.isServerBranded = isServerBranded;
        }

        public void reportProgress(Pair<Integer, Long> progress) {
            publishProgress(progress);
        }

        @Override
        public String doInBackground(ResponseBody... params) {
            Timber.tag(TAG).i("DownloadZipFileTask: path = " + url + " || isServerBrandedUrl = " + isServerBranded);
            int count;
            try {
                // 12 KB buffer; each read is written out and reported as cumulative bytes against
                // contentLength.
                byte data[] = new byte[1024 * 12];
                // contentLength is -1 when the server sends no length, and onProgressUpdate then
                // shows no percentage because it requires a positive total.
                long fileSize = params[0].contentLength();
                try (InputStream inputStream = params[0].byteStream(); OutputStream outputStream = new FileOutputStream(file)) {
                    long total = 0;

                    while ((count = inputStream.read(data)) != -1) {
                        outputStream.write(data, 0, count);
                        total += count;
                        Pair<Integer, Long> pairs = new Pair<>(((int) total), fileSize);
                        downloadTask.reportProgress(pairs);
                    }
                    outputStream.flush();

                    // -2 marks a finished download
                    Pair<Integer, Long> pairs = new Pair<>(-2, (long) 100);
                    downloadTask.reportProgress(pairs);
                } catch (IOException e) {
                    e.printStackTrace();
                    // -1 marks a failed download
                    Pair<Integer, Long> pairs = new Pair<>(-1, (long) -1);
                    downloadTask.reportProgress(pairs);
                    // A non-null result tells onPostExecute to skip all further processing; the -1
                    // update above has already stopped the service.
                    return "failed";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null means success, including when an exception outside the stream block was only
            // logged.
            return null;
        }

        @SafeVarargs
        @Override
        public final void onProgressUpdate(Pair<Integer, Long>... progress) {

            // Example: 600000 of 1200000 bytes is 50%, and updateProgress shows progress_base + 5
            // because the download fills one tenth of the bar. The -2 sentinel has total 100 and
            // passes this check but is excluded just below; the -1 sentinel has total -1 and skips
            // it.
            if (progress[0].second > 0) {
                double currentProgress = progress[0].first;
                double max = progress[0].second;

                double currentProgressPercentage = (currentProgress / max) * 100;

                int p = (int) currentProgressPercentage;

                if (progress[0].first != -2) {
                    // With no handler the download phase is shown starting at 90 instead of
                    // progress_base.
                    if (handler != null) updateProgress(DwonloadVideoService.this, p, progress_base);
                    else updateProgress(DwonloadVideoService.this, p, 90);
                }
            }
            if (progress[0].first == -1) {
                try {
                    if (listener != null && file != null)
                        listener.onDownloadFailed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                notificationManager.cancelAll();
                stopSelf();

            }
        }

        @Override
        public void onPreExecute() {
            // Starts the periodic tick before the download begins; scheduleTick posts nothing when
            // progress_base is already 90.
            scheduleTick();
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String result) {
            Timber.tag(TAG).d("onPostExecute: ");
            // "failed" was already handled in onProgressUpdate, so only a completed download
            // continues.
            if (result != null) return;
            // Server-branded and non-"_insta" is used directly; "_insta" server-branded is only
            // resized into server_branded_path; unbranded downloads get the logo and handle
            // overlay, plus resizing for "_insta", written to local_branded_path.
            if (isServerBranded) {
                if (platform == 5435 || platform == 5436) {
                    addBrandingToVideo(DwonloadVideoService.this, url, server_branded_path, true, false);
                } else {
                    if (!videoSaved) {
                        makeVideoReady(url);
                    }
                }
            } else {
                if (platform == 5435 || platform == 5436) {
                    addBrandingToVideo(DwonloadVideoService.this, url, local_branded_path, true, true);
                } else {
                    if (!videoSaved) {
                        addBrandingToVideo(DwonloadVideoService.this, url, local_branded_path, false, true);
                    }
                }
            }
        }

    }

    /**
     * Shows progress_base + progress/10; for example base 0 and 73% gives 7, base 90 and 73% gives
     * 97.
     */
    public static void updateProgress(DwonloadVideoService obj, int progress, int progress_base) {
        if (!obj.destroyed) {
            // 1 is DEFAULT_SOUND, replacing DEFAULT_ALL from the first post; setOnlyAlertOnce
            // keeps repeated updates from alerting again.
            obj.notificationBuilder.setDefaults(1);
            obj.notificationBuilder.setPriority((Notification.PRIORITY_LOW));
            obj.notificationBuilder.setContentTitle("Video Byte is preparing " + (progress_base + (progress / 10)) + "%");
            obj.notificationBuilder.setContentText("");
            obj.notificationBuilder.setProgress(100, progress_base + (progress / 10), false);
            obj.notificationManager.notify(1, obj.notificationBuilder.build());
        }
        if (listener != null)
            listener.onProgress(progress_base + (progress / 10));
    }

    /**
     * Posts a DownloadTick after 50 ms unless progress_base has reached 90; the tick's own
     * behaviour is defined outside this class.
     */
    public void scheduleTick() {
        if(handler!=null) //noinspection HandlerLeak
            handler = new Handler();
        DownloadTick downloadTick = new DownloadTick(this);
        if (progress_base == 90) return;
        handler.postDelayed(downloadTick, 50);
    }

    public interface DownloadCallback {
        void onProgress(int progress);

        void onVideoReady(String filepath);

        void onDownloadFailed();
    }

    /**
     * Creates the dorvovik/Videos directory under external storage on first use; a leading slash
     * in path, as in the names built in onStartCommand, is still resolved inside this directory.
     */
    public final File getVideoFile(String path) {
        File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dorvovik" + "/Videos");
        if (!directory.exists())
            directory.mkdirs();
        return new File(directory, path);
    }

    /**
     * Final step of every successful path: marks the video saved, tells the listener the file
     * name, registers the file with the media store and posts notification 2, then stops the
     * service.
     */
    public final void makeVideoReady(String path) {

        Timber.tag(TAG).i("makeVideoNotif: filepath = %s", path);
        videoSaved = true;
        File file = getVideoFile(path);

        if (listener != null)
            listener.onVideoReady(file.getName());

        try {
            // Registers the file in the media store by path with an mp4 MIME type, then asks the
            // media scanner to index it; failures here are logged and do not block the
            // notification.
            ContentValues content = new ContentValues(2);
            content.put("mime_type", "video/mp4");
            content.put("_data", file.getAbsolutePath());
            getApplicationContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content);
            getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        String msg;
        // platform 5439 (the default) and the "none" package only save the video
        if(platform == 5439||share_package.equals("none")){
            Uri videoURI = Uri.parse(file.getAbsolutePath());
            try {
                share.setDataAndType(videoURI, "video/mp4");
                msg = "Video saved";
            }catch (Exception e){
                e.printStackTrace();
                msg = "Video saved";
            }
        } else {
            Uri videoURI = null;
            try {
                if (Build.VERSION.SDK_INT >= 24)
                    videoURI = FileProvider.getUriForFile(getApplicationContext(), "com.dorvovik.bolo.fileprovider", file);
                else videoURI = Uri.fromFile(file);
                share.setPackage(share_package);
                share.setType("video/*");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, videoURI);
            }catch (Exception e){
                e.printStackTrace();
            }

            msg = "Video Byte is ready for sharing";

        }

        showNotification(share, msg);
        stopSelf();
    }

    /**
     * Sets up a PipelineConfig that reads source_path and writes destination_path, optionally
     * squaring the output and overlaying the logo and author handle, then starts it. The
     * DownloadProgressListener given to it receives destination_path for the next step.
     */
    public static void addBrandingToVideo(DwonloadVideoService obj, String source_path, String destination_path, boolean isResize, boolean addBranding) {
        Timber.tag(TAG).i("addBackgroundToVideo: source_path = " + source_path + " || destination_path = " + destination_path);

        File source = obj.getVideoFile(source_path);
        File destination = obj.getVideoFile(destination_path);

        PipelineConfig pc = new PipelineConfig(source.getAbsolutePath(), destination.getAbsolutePath());

        if (isResize) {
            Bitmap bmFrame = obj.getVideoFrame(source.getAbsolutePath());
            if (bmFrame == null) {
                onConnectionChecked(obj, false);
                return;
            }
            // The output is square, width by width, taken from the first frame; the size is only
            // applied on API 21 and later.
            int videoWidth = bmFrame.getWidth();
            int heightRatio = 1;
            int videoHeight = bmFrame.getWidth()  * heightRatio;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                pc.outputSize = (new Size(videoWidth, videoHeight));
            }
        }

        if (addBranding) {

            // The logo is scaled to 180x50 and the author handle text is drawn beneath it.
            Bitmap bmOverlay = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(obj.getResources(), R.drawable.dorvovik_logo), 180, 50, false);
            Bitmap bmHandleOverlay;
            Bitmap bmFrame = obj.getVideoFrame(source.getAbsolutePath());
            if (bmFrame == null) {
                onConnectionChecked(obj, false);
                return;
            }
            int font_size;
            // Frames taller than 512 px get 22 px text, others 20 px.
            if (bmFrame.getHeight() > 512) font_size = 22;
            else font_size = 20;
            bmHandleOverlay = obj.createTextBitmap("@" + obj.topic.author.username, font_size, Color.parseColor("#ffffff"));

            // Logo and handle are stacked with a 10 px left inset and 10 px gaps; a 120x26 handle
            // gives a 190x96 overlay (max(180,120)+10 by 50+26+20).
            int new_width = Math.max(bmOverlay.getWidth(), bmHandleOverlay.getWidth())+10;
            int new_height = bmOverlay.getHeight()  + bmHandleOverlay.getHeight() + 20;

            Bitmap bitmap = Bitmap.createBitmap(new_width, new_height, bmOverlay.getConfig());
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(bmOverlay, 10, 0, null);
            canvas.drawBitmap(bmHandleOverlay, 10, bmOverlay.getHeight()+10, null);
            pc.overlay = (new BitmapOverlay(bitmap, 3));
        }

        pc.listener = new DownloadProgressListener(obj, destination_path);

        pc.start();
    }

    public Bitmap createTextBitmap(String renderStr, float fontSize, int colorId) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(fontSize);
        textPaint.setColor(colorId);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setDither(true);
        textPaint.setTextAlign(Paint.Align.LEFT);

        float baseline = -textPaint.ascent(); // ascent() is negative
        int width = (int) (textPaint.measureText(renderStr) + 0.5f); // round
        int height = (int) (baseline + textPaint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(renderStr, 0, baseline, textPaint);
        return image;
    }

}

/*
 * Runs one video upload as a started Android service. onStartCommand reads the video, cover and
 * details from the intent, or rebuilds them from a saved JSON extra, and stores that JSON with
 * Paper. It then either fetches the chosen music or starts CompressTask on a worker thread, which
 * hands the resulting file to VideoUploadStarter. uploadVideoToServer sends the cover and video as
 * blocking multipart requests and posts createTopic to the main thread, which issues a Volley form
 * POST. notifyProgress and broadcastMessage share one notification and the static fields and
 * listeners that screens read.
 */
package com.dorvovik.dorvovik.servies;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import app.upload.UploadProgressInterceptor;
import app.upload.UploadProgressListener;
import app.upload.TopicCreatedCallback;
import app.upload.UploadVideoRetryErrorListener;
import app.model.Sound;
import app.upload.VideoCompressThread;
import app.upload.VideoDownloadCallback;
import app.upload.VideoUploadStarter;
import app.upload3.UploadApi;
import app.util.AppUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.landing.LandingPage;

import io.paperdb.Paper;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

import timber.log.Timber;

/**
 * Uploads a finished video: it compresses the video, sends the cover and the video to the server,
 * then creates the video there. Its progress goes to the notification and to the screens that
 * listen (the static listeners); the upload's extras are kept under "upload_data" until it is
 * published, so a failed upload can be resumed by starting the service with that extra.
 */
public class UploadVideoService extends Service {

    /** A screen that shows the upload's progress. */
    public interface ProgressListener {
        /**
         * Always called on the main thread through mainHandler; thumbPath is lastThumbPath, which
         * is null when the intent carried no cover file.
         */
        void onProgress(int percent, String message, boolean finished, String thumbPath);

        /**
         * Also called on the main thread; it gets failure texts and the "Nothing to upload"
         * message.
         */
        void onMessage(String message);
    }

    public static final String TAG = "UploadVideo";
    /**
     * Prefix for both the Retrofit API and the create_topic POST; Retrofit's baseUrl needs the
     * trailing slash kept.
     */
    public static final String BASE_URL = "https://www.videoapp.example/api/v1/";
    /**
     * Joined with a storage key to form a public URL, e.g. key "a.jpg" gives MEDIA_URL + "a.jpg".
     */
    public static final String MEDIA_URL = "https://cdn.example/";
    public static final String DEFAULT_FLAGS = "";
    public static final String defaultQuestionVideoUrl = "";
    /**
     * One id for every notify call, so each progress or message update replaces the same
     * notification.
     */
    private static final int NOTIFICATION_ID = 1001;

    /**
     * Static so screens can attach without binding; null slots are skipped by listeners(), and the
     * fields outlive the service instance.
     */
    public static ProgressListener listener, secondListener, thirdListener, fourthListener,
            fifthListener, sixthListener, seventhListener, eighthListener;
    /**
     * These last values stay readable after the service stops, so a screen that attaches later can
     * show the current state.
     */
    public static String progressMessage = "";
    public static int progressPercent = 0;
    public static String lastMessage = "";
    public static String lastThumbPath;

    /**
     * The intent after restore; every later extra lookup goes through it, so it must be set before
     * uploadVideoToServer or createTopic run.
     */
    public Intent startIntent;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    public NotificationCompat.Builder logger;
    public String appPackage;
    /**
     * Collects timing keys that sendErrorLog appends to every error report.
     */
    public JSONObject uploadLog = new JSONObject();
    public long uploadStartTime;
    public String durationText = "";
    public File originalVideoFile, compressedVideoFile, mixedAudioVideoFile, savedAudioFile, thumbnailFile;
    /**
     * Defaults kept when the intent has no thumb_width or thumb_height extra.
     */
    public int thumbWidth = 720, thumbHeight = 1280;
    public int compressOption = 0;
    public int retryCounter = 0;
    /**
     * Set by uploadToServerFallback; CompressTask checks it after compression and skips its own
     * upload when it is true.
     */
    public boolean finished = false;
    /**
     * Each is set only after its send succeeds; createTopic substitutes a value when either is
     * still null.
     */
    public String videoUrl, thumbUrl;
    /**
     * Posts listener callbacks and createTopic onto the main thread, whichever thread calls.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Compresses the video on its own thread, then uploads it. */
    public class CompressTask extends Thread {
        /**
         * Gives the thread classes that receive this task access to the outer service.
         */
        public final UploadVideoService uploadService = UploadVideoService.this;
        /**
         * True selects the encode path; false selects the compress path.
         */
        public final boolean mix;

        public CompressTask(boolean mix) {
            this.mix = mix;
        }

        @Override
        public void run() {
            // run() is called directly, not start(), so the upload begins only after encoding
            // returns, on this same thread.
            if (mix) {
                new app.upload.VideoEncodeThread(this).run();
                new VideoUploadStarter(uploadService, originalVideoFile).run();
                return;
            }
            // Blocks this thread until compression ends.
            new VideoCompressThread(this).run();
            // The compressed file is uploaded only if it is non-empty and the fallback has not
            // already sent the original.
            if (!finished && compressedVideoFile.exists() && compressedVideoFile.length() > 0) {
                putLog("compressed_from_media_codec", Boolean.TRUE);
                new VideoUploadStarter(uploadService, compressedVideoFile).run();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding; screens exchange state through the static fields instead.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Paper must be initialized before the Paper.book() calls below and in createTopic's
        // header lookup.
        Paper.init(getApplicationContext());
        appPackage = getPackageName();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The channel id is the package name, matching the channel created below.
        notificationBuilder = new NotificationCompat.Builder(this, appPackage)
                .setSmallIcon(R.drawable.ic_notification_bolo)
                .setContentTitle("Uploading")
                .setOnlyAlertOnce(true)
                .setOngoing(true);
        // Notification channels exist from API 26 onwards, and notifications there need one.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(appPackage, "Upload", NotificationManager.IMPORTANCE_LOW));
        }
        // Restoring comes first so a resumed upload reads the same extra keys as a fresh one.
        startIntent = restore(intent);
        // Without the video extra the service stops, and START_NOT_STICKY keeps the system from
        // restarting it.
        if (startIntent == null || !startIntent.hasExtra("aws_video_file")) {
            broadcastMessage("Nothing to upload");
            stopSelf();
            return START_NOT_STICKY;
        }
        originalVideoFile = (File) startIntent.getSerializableExtra("aws_video_file");
        thumbnailFile = (File) startIntent.getSerializableExtra("aws_thumbnail_file");
        lastThumbPath = thumbnailFile == null ? null : thumbnailFile.getAbsolutePath();
        durationText = startIntent.getStringExtra("duration") == null ? "" : startIntent.getStringExtra("duration");
        thumbWidth = startIntent.getIntExtra("thumb_width", thumbWidth);
        thumbHeight = startIntent.getIntExtra("thumb_height", thumbHeight);
        // The mkdirs result is ignored; an existing folder is fine.
        File dir = new File(Environment.getExternalStorageDirectory(), "dorvovik/Uploads");
        dir.mkdirs();
        // The three timestamps may be equal, but the differing prefixes keep the names apart.
        compressedVideoFile = new File(dir, "compressed" + System.currentTimeMillis() + ".mp4");
        mixedAudioVideoFile = new File(dir, "mixed" + System.currentTimeMillis() + ".mp4");
        savedAudioFile = new File(dir, "audio" + System.currentTimeMillis() + ".mp3");
        // Also names the video key when aws_file_key is missing.
        uploadStartTime = System.currentTimeMillis();
        putLog("upload_start", uploadStartTime);
        // Overwrites any earlier saved job, so only the latest upload can be resumed.
        Paper.book().write("upload_data", save(startIntent));
        notifyProgress(0, "Preparing video", false);
        Sound music = (Sound) startIntent.getSerializableExtra("music_item");
        // Only a non-empty duration triggers the download; that value is passed as the file to
        // fetch.
        if (music != null && music.duration != null && !music.duration.isEmpty()) {
            // The chosen music is downloaded, then mixed into the video (VideoDownloadCallback).
            app.widget.ImageApi.retrofit.create(app.widget.ImageApi.class).fetchFile(music.duration)
                    .enqueue(new VideoDownloadCallback(this, originalVideoFile));
        } else {
            // start() keeps codec and network work off the main thread that onStartCommand runs
            // on.
            new CompressTask(false).start();
        }
        return START_NOT_STICKY;
    }

    /** The upload's extras as JSON, for a resume. */
    private String save(Intent intent) {
        // Only File, Sound, String and Integer extras are kept; the prefixes record the type for
        // restore, e.g. extra aws_video_file becomes key "file:aws_video_file" holding the
        // absolute path.
        JSONObject data = new JSONObject();
        try {
            // With no extras getExtras() returns null, the exception is caught, and "{}" is saved.
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                if (value instanceof File) {
                    data.put("file:" + key, ((File) value).getAbsolutePath());
                } else if (value instanceof Sound) {
                    data.put("sound:" + key, new com.google.gson.Gson().toJson(value));
                } else if (value instanceof String || value instanceof Integer) {
                    data.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    /** The intent itself, or the one rebuilt from its "upload_data" extra. */
    private Intent restore(Intent intent) {
        // A null intent, or one without the extra, is passed back unchanged.
        if (intent == null || !intent.hasExtra("upload_data")) {
            return intent;
        }
        // The copy keeps the original extras; values from the JSON are laid on top of them.
        Intent restored = new Intent(intent);
        try {
            JSONObject data = new JSONObject(intent.getStringExtra("upload_data"));
            for (java.util.Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = data.get(key);
                // substring(5) strips "file:", and substring(6) below strips "sound:".
                if (key.startsWith("file:")) {
                    restored.putExtra(key.substring(5), new File((String) value));
                } else if (key.startsWith("sound:")) {
                    restored.putExtra(key.substring(6), new com.google.gson.Gson().fromJson((String) value, Sound.class));
                } else if (value instanceof Integer) {
                    restored.putExtra(key, (Integer) value);
                } else {
                    restored.putExtra(key, String.valueOf(value));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return restored;
    }

    /** Sends the cover and the video, then creates the video on the server. */
    public void uploadVideoToServer(File video) {
        try {
            // The interceptor reports body progress through UploadProgressListener; the long write
            // and read timeouts allow for large videos.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new UploadProgressInterceptor(new UploadProgressListener(this)))
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(5, TimeUnit.MINUTES)
                    .readTimeout(5, TimeUnit.MINUTES)
                    .build();
            UploadApi api = new Retrofit.Builder().baseUrl(BASE_URL).client(client)
                    .addConverterFactory(MoshiConverterFactory.create()).build().create(UploadApi.class);
            String thumbKey = startIntent.getStringExtra("aws_thumb_key");
            String videoKey = startIntent.getStringExtra("aws_file_key");
            // The cover is sent only if the file exists and a key was given; otherwise thumbUrl
            // stays null and createTopic sends "".
            if (thumbnailFile != null && thumbnailFile.exists() && thumbKey != null) {
                notifyProgress(1, "Uploading cover", false);
                if (!send(api, thumbnailFile, thumbKey, "image/jpeg")) {
                    // A failed cover stops the job before the video is sent.
                    failed("Cover could not be uploaded");
                    return;
                }
                thumbUrl = MEDIA_URL + thumbKey;
            }
            if (videoKey == null) {
                // Built from uploadStartTime, e.g. 123 gives "public/video_bytes/123.mp4".
                videoKey = "public/video_bytes/" + uploadStartTime + ".mp4";
            }
            if (!send(api, video, videoKey, "video/mp4")) {
                failed("Video could not be uploaded");
                return;
            }
            videoUrl = MEDIA_URL + videoKey;
            putLog("create_video_byte_api_start", System.currentTimeMillis());
            notifyProgress(100, "Publishing", false);
            // createTopic runs on the main thread, where its Volley queue is created.
            mainHandler.post(this::createTopic);
        } catch (Exception e) {
            // Any exception, including network IO from execute(), is reported together with
            // uploadLog, then the service stops.
            sendErrorLog(android.util.Log.getStackTraceString(e), "upload_fails");
            failed("Upload failed, tap to retry");
        }
    }

    /**
     * execute() is synchronous and blocks the calling thread. The form field is "media" with the
     * key as filename, and only a 2xx status counts as success.
     */
    private boolean send(UploadApi api, File file, String key, String type) throws java.io.IOException {
        MultipartBody.Part part = MultipartBody.Part.createFormData("media", key,
                RequestBody.create(file, MediaType.parse(type)));
        return api.upload(part).execute().isSuccessful();
    }

    /**
     * broadcastMessage also clears the ongoing flag, so the notification can be dismissed once the
     * service stops.
     */
    private void failed(String message) {
        broadcastMessage(message);
        stopSelf();
    }

    /** The original video goes up as it is when it can't be compressed. */
    public void uploadToServerFallback(File original) {
        // Set before uploading so CompressTask does not upload a second time.
        finished = true;
        uploadVideoToServer(original);
    }

    /** Creates the video on the server from the uploaded files and the details the user gave. */
    public void createTopic() {
        // value() turns every missing extra into "", so no parameter is null. category_id is read
        // from the category_list extra.
        final Map<String, String> params = new HashMap<>();
        params.put("title", value("title"));
        params.put("language_id", value("selected_language"));
        params.put("question_video", videoUrl == null ? defaultQuestionVideoUrl : videoUrl);
        params.put("question_image", thumbUrl == null ? "" : thumbUrl);
        params.put("category_id", value("category_list"));
        params.put("media_duration", durationText);
        params.put("location", value("location"));
        params.put("latitude", value("latitude_video"));
        params.put("longitude", value("longitude_video"));
        params.put("is_vb", "1");
        app.model.Sound music = (app.model.Sound) startIntent.getSerializableExtra("music_item");
        params.put("music_id", music == null || music.soundId == null ? "" : music.soundId);
        // TopicCreatedCallback and UploadVideoRetryErrorListener receive this service to handle
        // the response and errors.
        StringRequest request = new StringRequest(Request.Method.POST, BASE_URL + "create_topic",
                new TopicCreatedCallback(this), new UploadVideoRetryErrorListener(this)) {
            @Override
            public Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // The token is read from Paper when the request is sent; the header is left out
                // when the token is null or empty.
                Map<String, String> headers = new HashMap<>();
                String token = Paper.book().read("access_token");
                if (token != null && !token.isEmpty()) {
                    headers.put("Authorization", "Bearer " + token);
                }
                return headers;
            }
        };
        // A new request queue is built for each call.
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    private String value(String key) {
        String value = startIntent.getStringExtra(key);
        return value == null ? "" : value;
    }

    /** Puts the video's own picture with the downloaded music into mixedAudioVideoFile, then uploads. */
    public void mixAudio(File video, File audio) {
        new CompressTask(true).start();
    }

    /**
     * Writes mixedAudioVideoFile from the video track of videoPath and the audio track of
     * audioPath, cut to the video's length.
     */
    public void cutAndRemux(String videoPath, String audioPath, int startMs, int endMs, boolean useAudio, boolean useVideoSound) throws Exception {
        MediaMuxer muxer = new MediaMuxer(mixedAudioVideoFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        MediaExtractor videoIn = new MediaExtractor();
        videoIn.setDataSource(videoPath);
        MediaExtractor audioIn = new MediaExtractor();
        // When useAudio is false, the audio track is taken from the video file itself.
        audioIn.setDataSource(useAudio ? audioPath : videoPath);
        int videoTrack = track(videoIn, "video/");
        int audioTrack = track(audioIn, "audio/");
        // A missing audio track is allowed, and the output then has video only; a missing video
        // track throws.
        if (videoTrack < 0) {
            throw new IllegalStateException("No video track in " + videoPath);
        }
        videoIn.selectTrack(videoTrack);
        MediaFormat videoFormat = videoIn.getTrackFormat(videoTrack);
        // Tracks must be added before muxer.start(); MediaMuxer rejects addTrack after it.
        int outVideo = muxer.addTrack(videoFormat);
        int outAudio = -1;
        if (audioTrack >= 0) {
            audioIn.selectTrack(audioTrack);
            outAudio = muxer.addTrack(audioIn.getTrackFormat(audioTrack));
        }
        muxer.start();
        // The video is copied whole, and its last sample time limits the audio: if the video ends
        // at 15,000,000 µs, audio stops at its first sample past that.
        long videoEnd = copy(videoIn, muxer, outVideo, Long.MAX_VALUE);
        if (outAudio >= 0) {
            copy(audioIn, muxer, outAudio, videoEnd);
        }
        // stop() finalizes the MP4 and must come before release().
        muxer.stop();
        muxer.release();
        videoIn.release();
        audioIn.release();
    }

    /**
     * Returns the first track whose MIME type starts with the prefix, or -1 when there is none.
     */
    private static int track(MediaExtractor extractor, String prefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }

    /** Copies samples up to the time limit (µs); answers the last sample's time. */
    private static long copy(MediaExtractor in, MediaMuxer muxer, int track, long limitUs) {
        // Each sample must fit in this 1 MiB buffer.
        ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long last = 0;
        while (true) {
            int size = in.readSampleData(buffer, 0);
            // A negative size means the end of the stream. A sample exactly at the limit is still
            // written, and 0 is returned when no sample was copied.
            if (size < 0 || in.getSampleTime() > limitUs) {
                return last;
            }
            // Offset 0 because readSampleData wrote at the buffer's start.
            info.set(0, size, in.getSampleTime(), in.getSampleFlags());
            muxer.writeSampleData(track, buffer, info);
            last = in.getSampleTime();
            in.advance();
        }
    }

    /** Shows progress in the notification and on every listening screen. */
    public void notifyProgress(final int percent, final String message, final boolean done) {
        // The statics are updated first so late screens can read them, even when no notification
        // exists yet.
        progressPercent = percent;
        progressMessage = message;
        if (notificationBuilder != null && notificationManager != null) {
            // Finishing clears the ongoing flag so the user can swipe the notification away.
            notificationBuilder.setContentTitle(message).setProgress(100, percent, false).setOngoing(!done);
            if (done) {
                Intent open = new Intent(getApplicationContext(), LandingPage.class);
                // Tapping the finished notification opens LandingPage and removes it;
                // FLAG_IMMUTABLE is required from Android 12.
                notificationBuilder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, open, PendingIntent.FLAG_IMMUTABLE))
                        .setProgress(0, 0, false).setAutoCancel(true);
            }
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
        // The listener list is built when the post runs on the main thread, so screens that attach
        // or detach meanwhile are respected.
        mainHandler.post(() -> {
            for (ProgressListener l : listeners()) {
                l.onProgress(percent, message, done, lastThumbPath);
            }
        });
    }

    /** Tells every listening screen a message, such as a failure. */
    public void broadcastMessage(final String message) {
        lastMessage = message;
        if (notificationBuilder != null && notificationManager != null) {
            // Clears the progress bar and the ongoing flag, so a failure leaves a dismissible
            // notification.
            notificationBuilder.setContentTitle(message).setProgress(0, 0, false).setOngoing(false);
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
        mainHandler.post(() -> {
            for (ProgressListener l : listeners()) {
                l.onMessage(message);
            }
        });
    }

    /**
     * Returns the non-null listeners in their fixed field order.
     */
    private static ProgressListener[] listeners() {
        java.util.List<ProgressListener> all = new java.util.ArrayList<>();
        for (ProgressListener l : new ProgressListener[] {listener, secondListener, thirdListener, fourthListener,
                fifthListener, sixthListener, seventhListener, eighthListener}) {
            if (l != null) {
                all.add(l);
            }
        }
        return all.toArray(new ProgressListener[0]);
    }

    public void putLog(String key, Object value) {
        try {
            // JSONObject.put throws for a null key or a NaN or infinite number; the error is only
            // printed.
            uploadLog.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Sends the upload's log to the server, with the given text. */
    public void sendErrorLog(String log, String type) {
        // The text of uploadLog is appended after a space.
        AppUtils.sendErrorLog(getApplicationContext(), log + " " + uploadLog, type);
    }

    /** Milliseconds as seconds with two decimals, such as "12.35". */
    public static String formatDuration(long millis) {
        // Locale.US keeps a dot as the decimal mark, e.g. 1500 gives "1.50".
        return String.format(java.util.Locale.US, "%.2f", millis / 1000.0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.tag(TAG).d("onDestroy");
    }
}

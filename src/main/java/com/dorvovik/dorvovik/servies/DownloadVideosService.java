/*
 * Fills the hidden HLS cache on external storage for a list of videos, then hands off to
 * CachingCategoryService. When the start intent carries a "lists" extra, onStartCommand writes
 * each video's master, audio and 2000k playlists from Video fields. It reads up to three segment
 * lines from each 2000k playlist into the index-aligned fileNames and baseUrls and starts
 * downloadNext. Without the extra, a Volley request for the popular-videos feed is sent instead,
 * with this service passed to its listeners. downloadNext fetches one segment at a time; when the
 * queue is exhausted and the service has not been destroyed, it records the finish time and starts
 * CachingCategoryService before stopping itself.
 */
package com.dorvovik.dorvovik.servies;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import app.model.Video;
import app.upload.DownloadVideosErrorListener;
import app.upload.DownloadVideosResponseListener;
import app.util.FeedJsonParser;
import app.widget.TranscoderApi;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import timber.log.Timber;

import io.paperdb.Paper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.json.JsonUtils;

public class DownloadVideosService extends Service {

    public static final String TAG = DownloadVideosService.class.getName();
    public int maxSegments = 4;
    /**
     * Set only by onDestroy; once true, finishing the queue stops the service without recording
     * the timestamp or starting the follow-up service.
     */
    public boolean stopped = false;
    /**
     * Index into fileNames and baseUrls of the next segment; onStartCommand resets it to 0 before
     * each local walk.
     */
    public int currentIndex = 0;
    /**
     * Entry i names a segment saved under hls2000k, and baseUrls entry i is the relative folder it
     * is fetched from.
     */
    public ArrayList<String> fileNames;
    public ArrayList<String> baseUrls;
    public static DownloadVideosService instance = null;
    /**
     * Videos taken from the start intent; a later intent without the extra leaves the earlier
     * value in place.
     */
    public ArrayList<Video> mediaItems;

    public DownloadVideosService() {
        instance = this;
    }

    /**
     * Works as a chain: each call handles one segment and calls itself again, directly for
     * skipped, cached or failed entries, or from the Retrofit callback after a download. With an
     * empty queue, the first call goes straight to the finishing branch, so the timestamp is
     * written and the follow-up service starts at once.
     */
    public final void downloadNext() {
        try {

            File sdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dorvovik/.content");
            if (!sdCard.exists()) {
                sdCard.mkdirs();
                sdCard.setWritable(true, true);
                sdCard.setReadable(true, true);
            }

            File fileHLS = new File(sdCard, "/hls2000k");

            if (currentIndex < fileNames.size()) {
                try {

                    try {
                        File cachedHLSFile2000k = new File(fileHLS, "/" + fileNames.get(currentIndex));
                        // Names that resolve outside hls2000k are skipped rather than written.
                        if (!isWithinDirectory(fileHLS, cachedHLSFile2000k)) {
                            currentIndex++;
                            downloadNext();
                        } else if (!cachedHLSFile2000k.exists()) {

                            // The segment is fetched from the hls1000k folder under its base path
                            // but stored under hls2000k.
                            Call<ResponseBody> call = TranscoderApi.retrofit.create(TranscoderApi.class).fetchFile(baseUrls.get(currentIndex) + "hls1000k/" + fileNames.get(currentIndex));
                            call.enqueue(new Callback<ResponseBody>() {

                                @Override
                                public void onFailure(
                                        Call<ResponseBody> call, Throwable t) {

                                    Timber.tag(TAG).d("onFailure: ");
                                    // A network failure leaves the segment uncached, with no
                                    // retry.
                                    currentIndex++;
                                    downloadNext();
                                }

                                @Override
                                public void onResponse(
                                        Call<ResponseBody> call, Response<ResponseBody> response) {
                                    try {
                                        // The stream is not closed here. Failures print a trace and
                                        // remove the partial file, and the walk still advances.
                                        ResponseBody body = response.body();
                                        if (response.isSuccessful() && body != null) {
                                            FileOutputStream fileOutputStream = new FileOutputStream(cachedHLSFile2000k);
                                            IOUtils.write(body.bytes(), fileOutputStream);
                                            Timber.tag(TAG).d("onResponse1:");
                                        }

                                    } catch (
                                            Exception e) {
                                        // Removing the partial file lets a later run treat the
                                        // segment as missing and fetch it again, because existing
                                        // files are skipped.
                                        cachedHLSFile2000k.delete();
                                        e.printStackTrace();
                                    }
                                    // Also reached after a non-successful HTTP code, which writes
                                    // nothing.
                                    currentIndex++;
                                    downloadNext();
                                }
                            });
                        } else {
                            currentIndex++;
                            downloadNext();
                        }
                    } catch (SecurityException e) {
                        currentIndex++;
                        downloadNext();
                        Timber.tag(TAG).e("SYNC getUpdate security error %s", e.toString());
                    }
                } catch (Exception e) {
                    currentIndex++;
                    downloadNext();
                    e.printStackTrace();
                }
            } else {
                // A walk that finishes after onDestroy skips the timestamp and the follow-up
                // service.
                if (!stopped) {
                    try {
                        // Stored as a decimal string of epoch milliseconds.
                        Paper.book().write("last_updated", "" + System.currentTimeMillis());
                        Timber.tag(TAG).d("onResponseTime: %s", System.currentTimeMillis());

                        Context context = getApplicationContext();
                        Intent intent = new Intent(context, CachingCategoryService.class);
                        try {
                            // Android can refuse a service start from the background with
                            // IllegalStateException; here that is only logged.
                            context.startService(intent);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Runs whether or not the follow-up service started.
                stopSelf();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            stopSelf();

        }
    }

    private static boolean isWithinDirectory(File dir, File file) throws IOException {
        // The trailing separator stops a sibling folder such as hls2000kB from passing. Example:
        // "sub/../../x.ts" resolves into .content itself, outside hls2000k, so the check returns
        // false.
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            // Without the extra, mediaItems keeps any value from an earlier start, and a non-empty
            // value still takes the local path below.
            if (intent != null && intent.hasExtra("lists")) {
                mediaItems = (ArrayList<Video>) intent.getSerializableExtra("lists");
            }

            // Used only by the Volley response listener.
            ArrayList<Video> lists = new ArrayList<>();
            // Fresh lists for every start, so segments queued by an earlier start are dropped.
            fileNames = new ArrayList<>();
            baseUrls = new ArrayList<>();


            // The feed language comes from stored preferences; only the first, expanded page is
            // requested.
            String url = "https://www.shortvideo.example/api/v1/get_popular_video_bytes/?language_id=" + FeedJsonParser.languageIdFromPrefs(getApplicationContext()) + "&page=1" + "&is_expand=1";
            RequestQueue queue = Volley.newRequestQueue(this);
            StringRequest jsonObjReq = new StringRequest(
                    Request.Method.GET, url, new DownloadVideosResponseListener(this, lists), new DownloadVideosErrorListener(this)) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = JsonUtils.getHeaders(getApplicationContext());
                    return params;
                }

            };



            // A non-empty intent list replaces the network request. The request is built in both
            // cases but sent only in the else branch.
            if (mediaItems != null && mediaItems.size() > 0) {
                for (Video media : mediaItems) {
                    // Videos with no master playlist text get no files and queue no segments.
                    if (media.hashtags != null && !media.hashtags.isEmpty()) {
                        try {

                            File sdCard = Environment.getExternalStorageDirectory();
                            File dir = new File(sdCard.getAbsolutePath()
                                    + "/dorvovik/.content");
                            if (!dir.exists()) {
                                dir.mkdirs();
                                dir.setWritable(true, true);
                                dir.setReadable(true, true);
                            }
                            // Backslashes are removed and status is split on "/"; all parts but
                            // the last form the base URL. Example: "h/a/v1/index.m3u8" gives
                            // baseUrl "h/a/v1/", master file "index.m3u8" and playlist files named
                            // "v1.m3u8". A status with no slash makes the second-to-last index
                            // below throw, and the catch at the end skips that video.
                            String[] splitted = media.status.replaceAll("\\\\", "").split("/");
                            StringBuilder baseUrl = new StringBuilder();
                            for (int x = 0; x < splitted.length - 1; x++) {
                                baseUrl.append(splitted[x]).append("/");
                            }
                            File cachedFile = new File(dir, "/" + splitted[splitted.length - 1]);


                            // The audio and 2000k playlists are named after the second-to-last
                            // path part, so videos that share that part share these files.
                            File fileHLSAudio = new File(dir, "/hlsAudio");
                            if (!fileHLSAudio.exists()) {
                                fileHLSAudio.mkdirs();
                            }
                            File cachedHLSAudioFile = new File(dir, "/hlsAudio/" + splitted[splitted.length - 2] + ".m3u8");


                            File fileHLS2000k = new File(dir, "/hls2000k");
                            if (!fileHLS2000k.exists()) {
                                fileHLS2000k.mkdirs();
                            }
                            File cachedHLSFile2000k = new File(dir, "/hls2000k/" + splitted[splitted.length - 2] + ".m3u8");
                            if (!cachedFile.exists())
                                cachedFile.createNewFile();
                            try {
                                // Point every variant of the master playlist at the 2000k stream
                                FileOutputStream fs = new FileOutputStream(cachedFile);
                                // Example: a variant URI containing 0600k/ is written with 2000k/
                                // in its place.
                                fs.write(media.hashtags.replaceAll("0400k", "2000k").
                                        replaceAll("1500k", "2000k").
                                        replaceAll("0600k", "2000k").
                                        replaceAll("1000k", "2000k").
                                        getBytes());
                                fs.close();

                            } catch (Exception e) {
                                String Error = Log.getStackTraceString(e);
                                Timber.tag(TAG).d("doInBackground: %s", Error);
                                e.printStackTrace();
                            }

                            if (!cachedHLSAudioFile.exists())
                                cachedHLSAudioFile.createNewFile();
                            try {
                                // The audio playlist text comes from musicTitle; if writing fails,
                                // the error is only logged and the 2000k playlist is still
                                // written.
                                FileOutputStream fs = new FileOutputStream(cachedHLSAudioFile);
                                fs.write(media.musicTitle.getBytes());
                                fs.close();

                            } catch (Exception e) {
                                String Error = Log.getStackTraceString(e);
                                Timber.tag(TAG).d("doInBackground: %s", Error);
                                e.printStackTrace();
                            }

                            if (!cachedHLSFile2000k.exists())
                                cachedHLSFile2000k.createNewFile();
                            try {
                                FileOutputStream fs = new FileOutputStream(cachedHLSFile2000k);
                                // The 2000k playlist text comes from the Video's language field,
                                // and its segment lines are read back below.
                                fs.write(media.language.getBytes());
                                fs.close();

                            } catch (Exception e) {
                                String Error = Log.getStackTraceString(e);
                                Timber.tag(TAG).d("doInBackground: %s", Error);
                                e.printStackTrace();
                            }

                            if (cachedHLSFile2000k.exists()) {
                                // Queue the first segments of the 2000k playlist for download
                                FileInputStream fis = new FileInputStream(cachedHLSFile2000k);
                                BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
                                // The count restarts for every video, so each video queues at most
                                // three segments; ten videos queue up to thirty.
                                maxSegments = 3;
                                int count = 0;
                                String line = reader.readLine();
                                while (line != null && count < maxSegments) {
                                    // Any line containing ".ts" counts, so tag lines are passed
                                    // over and each segment URI line is queued exactly as written.
                                    if (line.contains(".ts")) {
                                        fileNames.add(line);
                                        // Every segment of a video gets the same base path, with a
                                        // fixed host prefix removed so only the relative folder
                                        // remains.
                                        baseUrls.add(baseUrl.toString().replaceAll("https://cdn.shortvideo.example/elastic-transcoder/", ""));
                                        count++;
                                    }
                                    line = reader.readLine(); // Read next line
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The walk starts on this call, before onStartCommand returns.
                currentIndex = 0;
                downloadNext();
            } else {

                // A 30-second timeout with no retries, so one failed attempt goes to the error
                // listener.
                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                        0,
                        2f));

                queue.add(jsonObjReq);
            }
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
            stopSelf();
        }
        // The system does not recreate the service if it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Timber.tag(TAG).d("onTaskRemoved: ");
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        // Marks destruction, so a download chain still running does not record the timestamp or
        // start CachingCategoryService.
        stopped = true;
        Timber.tag(TAG).d("onDestroy: ");
        super.onDestroy();
    }
}

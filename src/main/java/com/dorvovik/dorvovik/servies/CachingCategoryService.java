/*
 * Downloads a queue of HLS segment files, one at a time, into a hidden cache folder on external
 * storage. onStartCommand creates empty fileNames and baseUrls lists and sends a Volley GET for
 * the followed-posts feed, passing this service and an empty video list to the response and error
 * listeners. downloadNext walks the two index-aligned lists from currentIndex. Each step advances
 * the index and calls downloadNext again, either at once or from the Retrofit callback, until the
 * index passes the end and the service stops itself. Both lists must be set before downloadNext
 * runs.
 */
package com.dorvovik.dorvovik.servies;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import app.model.Video;
import app.upload.CachingCategoryErrorListener;
import app.upload.CachingCategoryResponseListener;
import app.util.FeedJsonParser;
import app.widget.TranscoderApi;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import timber.log.Timber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.json.JsonUtils;

public class CachingCategoryService extends Service {
    public int maxSegments = 4;
    /**
     * Position in fileNames and baseUrls of the next segment to handle; every outcome in
     * downloadNext increments it before recursing, so it only grows during a walk.
     */
    public int currentIndex = 0;
    /**
     * Index-aligned with baseUrls: entry i is saved as that name under hls2000k and fetched from
     * baseUrls entry i plus "hls1000k/" plus the name.
     */
    public ArrayList<String> fileNames;
    public ArrayList<String> baseUrls;
    /**
     * Set by the constructor to the most recently created service; onDestroy does not clear it.
     */
    public static CachingCategoryService instance = null;

    public CachingCategoryService() {
        instance = this;
    }

    /**
     * A name that resolves outside hls2000k, or a file already cached, is skipped at once;
     * otherwise the segment is fetched asynchronously and the walk resumes from the callback on
     * success or failure. With three uncached names, three requests run in turn, and the fourth
     * call finds currentIndex equal to the size and stops the service.
     */
    public final void downloadNext() {
        try {

            // Owner-only read and write flags are applied only when the folder is first created;
            // an existing folder keeps its permissions.
            File sdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dorvovik/.content");
            if (!sdCard.exists()) {
                sdCard.mkdirs();
                sdCard.setWritable(true, true);
                sdCard.setReadable(true, true);
            }

            File fileHLS = new File(sdCard, "/hls2000k");

            // Reaching the end of the list is the only branch that ends a normal walk and stops
            // the service.
            if (currentIndex < fileNames.size()) {
                try {
                    try {
                        File cachedHLSFile2000k = new File(fileHLS, "/" + fileNames.get(currentIndex));
                        // Names such as "../x.ts" would resolve outside hls2000k; such entries are
                        // skipped, not downloaded.
                        if (!isWithinDirectory(fileHLS, cachedHLSFile2000k)) {
                            currentIndex++;
                            downloadNext();
                        } else if (!cachedHLSFile2000k.exists()) {
                            // The request uses the hls1000k folder under the segment's base path,
                            // while the file is stored under hls2000k.
                            Call<ResponseBody> call = TranscoderApi.retrofit.create(TranscoderApi.class).fetchFile(baseUrls.get(currentIndex) + "hls1000k/" + fileNames.get(currentIndex));
                            call.enqueue(new Callback<ResponseBody>() {

                                @Override
                                public void onFailure(
                                        Call<ResponseBody> call, Throwable t) {
                                    Timber.tag("CacheCategory").d("onFailure: ");
                                    // A network failure skips the segment without a retry.
                                    currentIndex++;
                                    downloadNext();
                                }

                                @Override
                                public void onResponse(
                                        Call<ResponseBody> call, Response<ResponseBody> response) {
                                    try {
                                        // Any failure while writing removes the partial file and
                                        // only prints a trace, and the walk still advances below,
                                        // so one bad segment never halts the queue.
                                        ResponseBody body = response.body();
                                        if (response.isSuccessful() && body != null) {
                                            FileOutputStream fileOutputStream = new FileOutputStream(cachedHLSFile2000k);
                                            try {
                                                IOUtils.write(body.bytes(), fileOutputStream);
                                            } catch (Exception e) {
                                                IOUtils.closeQuietly(fileOutputStream);
                                                cachedHLSFile2000k.delete();
                                                throw e;
                                            }
                                            fileOutputStream.close();
                                            Timber.tag("CacheCategory").d("onResponse1:");
                                        } else {
                                            Timber.tag("CacheCategory").d("onResponse error: %d", response.code());
                                        }

                                    } catch (
                                            Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Advancing after every write attempt, successful or not,
                                    // keeps the one-request-at-a-time chain going.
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
                        Timber.tag("CacheCategory").e("SYNC getUpdate security error %s", e.toString());
                    }
                } catch (Exception e) {
                    // An IOException from the canonical path check lands here and also just skips
                    // the segment.
                    currentIndex++;
                    downloadNext();
                    e.printStackTrace();
                }
            } else {
                stopSelf();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            stopSelf();

        }
    }

    private static boolean isWithinDirectory(File dir, File file) throws IOException {
        // The appended separator stops a sibling folder such as hls2000kX from matching. Example:
        // dir resolves to /c/hls2000k and the file "../a.ts" resolves to /c/a.ts, which lacks the
        // "/c/hls2000k/" prefix, so the check returns false.
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, so binding returns no binder.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {

            // Handed to the response listener; this method does not read it afterwards.
            ArrayList<Video> lists = new ArrayList<>();
            // Each start command creates fresh lists, so a queue left from an earlier start is
            // dropped.
            fileNames = new ArrayList<>();
            baseUrls = new ArrayList<>();
            // The feed language comes from stored preferences; only the first, expanded page is
            // requested.
            String url = "https://www.shortvideo.example/api/v1/get_follow_post/?language_id=" + FeedJsonParser.languageIdFromPrefs(getApplicationContext()) + "&page=1" + "&is_expand=1";
            RequestQueue queue = Volley.newRequestQueue(this);
            StringRequest jsonObjReq = new StringRequest(
                    Request.Method.GET, url, new CachingCategoryResponseListener(this, lists), new CachingCategoryErrorListener(this)) {
                @Override
                public Map<String, String> getHeaders() {
                    // Headers come from the shared helper each time Volley asks for them.
                    Map<String, String> params = JsonUtils.getHeaders(getApplicationContext());
                    return params;
                }

            };

            // A 30-second timeout with zero retries means a single timeout goes straight to the
            // error listener.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                    0,
                    2f));

            queue.add(jsonObjReq);
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
            stopSelf();

        }
        // The system does not recreate the service if it is killed while the request is pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Timber.tag("CacheCategory").d("onTaskRemoved: ");
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        Timber.tag("CacheCategory").d("onDestroy: ");
        super.onDestroy();
    }
}

/*
 * Parses a feed response holding a topics array. For each topic not yet seen that has a master
 * playlist text, it writes three playlist files under a folder on external storage and queues the
 * first segment names on the caching service. The seenIds list is shared by reference and grows
 * across responses, so each topic id is handled once per list. Segment names and their base paths
 * are appended together to the service's fileNames and baseUrls, so entries with the same index
 * belong to each other. However parsing ends, it always resets currentIndex to 0 and calls
 * downloadNext to work through the queue.
 */
package app.upload;

import android.os.Environment;
import android.util.Log;

import com.android.volley.Response;
import com.dorvovik.dorvovik.servies.CachingCategoryService;

import app.model.Category;
import app.model.Video;
import app.util.AppUtils;
import app.util.FeedJsonParser;

import timber.log.Timber;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CachingCategoryResponseListener implements Response.Listener{
    public final CachingCategoryService cachingService;
    /**
     * List of topic ids already handled, owned by the caller; onResponse both reads it and appends
     * to it, so the caller sees every id added here.
     */
    public final ArrayList seenIds;

    public CachingCategoryResponseListener(CachingCategoryService cachingService, ArrayList seenIds) {
        this.cachingService = cachingService;
        this.seenIds = seenIds;
    }

    @Override
    public void onResponse(Object r) {
        String msg = AppUtils.fixUtf8((String) r);
        ArrayList seenIds1 = seenIds;
        Timber.Tree logger = Timber.tag("CacheCategory");
        logger.d("onResponse: %s", msg);
        try {
            // A JSONException from here, such as a missing topics array or a malformed entry,
            // abandons the remaining topics but still falls through to start the download queue at
            // the end.
            JSONArray obj = new JSONObject(msg).getJSONArray("topics");
            Category category = new Category();
            int n = 0;
            while (n < obj.length()) {
                JSONObject topic = obj.getJSONObject(n);
                Video video1 = FeedJsonParser.parseVideo(topic, category);
                // The id is marked seen before any file work, so a topic whose files then fail to
                // write is still skipped on later responses.
                if (!seenIds1.contains(video1.id)) {
                    seenIds1.add(video1.id);
                    String str = video1.hashtags;
                    // Topics with a null or empty hashtags value are skipped, because that value
                    // is the master playlist text written below.
                    if (str != null && !str.isEmpty()) {
                        String baseUrl = "";
                        try {
                            // Creates the storage folder on first use and limits its read and
                            // write permission to the owner.
                            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dorvovik/.content";
                            File projDir = new File(dirPath);
                            if (!projDir.exists()) {
                                projDir.mkdirs();
                                projDir.setWritable(true, true);
                                projDir.setReadable(true, true);
                            }
                            String str2 = video1.status;
                            // status holds a slash-separated path; every backslash is removed
                            // before splitting. Example: a\/b\/c\/m.m3u8 gives [a, b, c, m.m3u8],
                            // baseUrl a/b/c/, master file m.m3u8 and variant files named c.m3u8.
                            // With fewer than two parts the index below throws, and the outer
                            // catch skips the topic.
                            String playlists = str2.replaceAll("\\\\", "");
                            String[] arr = playlists.split("/");
                            for (int i = 0; i < arr.length - 1; i++) {
                                baseUrl = baseUrl + arr[i] + "/";
                            }
                            File playlistsFile = new File(projDir, "/" + arr[arr.length - 1]);
                            File dohlsAudio = new File(projDir, "/hlsAudio");
                            if (!dohlsAudio.exists()) {
                                dohlsAudio.mkdirs();
                            }
                            File file = new File(projDir, "/hlsAudio/" + arr[arr.length - 2] + ".m3u8");
                            File dohls2000k = new File(projDir, "/hls2000k");
                            if (!dohls2000k.exists()) {
                                dohls2000k.mkdirs();
                            }
                            File hls2000k = new File(projDir, "/hls2000k/" + arr[arr.length - 2] + ".m3u8");
                            if (!playlistsFile.exists()) {
                                playlistsFile.createNewFile();
                            }
                            FileOutputStream out = null;
                            try {
                                out = new FileOutputStream(playlistsFile);
                                // Each of the four listed variant labels is rewritten to 2000k, so
                                // every entry in the saved master playlist points at the 2000k
                                // variant; a failed write is only logged and the other two files
                                // are still written.
                                out.write(video1.hashtags.replaceAll("0400k", "2000k").replaceAll("1500k", "2000k").replaceAll("0600k", "2000k").replaceAll("1000k", "2000k").getBytes());
                                out.close();
                            } catch (Exception e1) {
                                String stackTraceString = Log.getStackTraceString(e1);
                                Timber.Tree logger2 = Timber.tag("CacheCategory");
                                logger2.d("doInBackground: %s", stackTraceString);
                                e1.printStackTrace();
                            }
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            FileOutputStream out2 = null;
                            try {
                                out2 = new FileOutputStream(file);
                                // musicTitle is stored as the text of the audio variant playlist.
                                out2.write(video1.musicTitle.getBytes());
                                out2.close();
                            } catch (Exception e5) {
                                String stackTraceString = Log.getStackTraceString(e5);
                                Timber.Tree logger3 = Timber.tag("CacheCategory");
                                logger3.d("doInBackground: %s", stackTraceString);
                                e5.printStackTrace();
                            }
                            if (!hls2000k.exists()) {
                                hls2000k.createNewFile();
                            }
                            FileOutputStream out3 = null;
                            try {
                                out3 = new FileOutputStream(hls2000k);
                                // language is stored as the text of the 2000k variant playlist,
                                // which is read back below to pick segments.
                                out3.write(video1.language.getBytes());
                                out3.close();
                            } catch (Exception e6) {
                                String stackTraceString = Log.getStackTraceString(e6);
                                logger = Timber.tag("CacheCategory");
                                logger.d("doInBackground: %s", stackTraceString);
                                e6.printStackTrace();
                            }
                            if (hls2000k.exists()) {
                                FileInputStream fis = new FileInputStream(hls2000k);
                                BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
                                String line = reader.readLine();
                                // The limit is stored on the service, and only the first two lines
                                // containing .ts are queued for each topic.
                                cachingService.maxSegments = 2;
                                int segments = 0;
                                while (line != null && segments < cachingService.maxSegments) {
                                    if (line.contains(".ts")) {
                                        cachingService.fileNames.add(line);
                                        // The base path is added once per segment, with a fixed
                                        // host prefix removed, keeping baseUrls index-aligned with
                                        // fileNames.
                                        cachingService.baseUrls.add(baseUrl.replaceAll("https://cdn.example/elastic-transcoder/", ""));
                                        segments++;
                                    }
                                    line = reader.readLine();
                                }
                            }
                        } catch (Exception e7) {
                            // Any file or index failure for this topic is printed, and the loop
                            // goes on to the next topic.
                            e7.printStackTrace();
                        }
                    }
                }
                n++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reset to 0 so downloadNext starts at the first queued entry; this runs even when parsing
        // failed or nothing was queued.
        cachingService.currentIndex = 0;
        cachingService.downloadNext();
    }
}

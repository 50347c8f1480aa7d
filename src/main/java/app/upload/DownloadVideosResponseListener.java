/*
 * Follows the same steps as CachingCategoryResponseListener but works on the download service and
 * queues up to three segments per topic. For each new topic with a non-empty hashtags text it
 * saves a master playlist, an audio playlist and a 2000k playlist on external storage, then reads
 * the 2000k playlist to collect segment names. Ids go into the shared seenIds list so repeated
 * topics are ignored across responses. fileNames and baseUrls on the service grow in step, and the
 * method always ends by resetting currentIndex and calling downloadNext.
 */
package app.upload;

import android.os.Environment;
import android.util.Log;

import com.android.volley.Response;
import com.dorvovik.dorvovik.servies.DownloadVideosService;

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

public final class DownloadVideosResponseListener implements Response.Listener{
    public final DownloadVideosService downloadService;
    /**
     * Shared, caller-owned record of topic ids already processed; this listener appends every new
     * id it meets.
     */
    public final ArrayList seenIds;

public DownloadVideosResponseListener(DownloadVideosService downloadService, ArrayList seenIds) {
    this.downloadService = downloadService;
    this.seenIds = seenIds;
}
    @Override
    public void onResponse(Object response) {
        String msg = AppUtils.fixUtf8((String) response);
        ArrayList seenIds2 = seenIds;

        Timber.Tree logger = Timber.tag(DownloadVideosService.TAG);
        logger.d("onResponse: %s", msg);
        try {
            // A parse failure here stops the topic loop early but does not skip the queue start at
            // the end of the method.
            JSONArray obj = new JSONObject(msg).getJSONArray("topics");
            Category category = new Category();
            int n = 0;
            while (n < obj.length()) {
                JSONObject topic = obj.getJSONObject(n);
                Video video2 = FeedJsonParser.parseVideo(topic, category);
                // The id is recorded before the files are written, so a topic that fails midway is
                // not tried again by this listener.
                if (!seenIds2.contains(video2.id)) {
                    seenIds2.add(video2.id);
                    String str2 = video2.hashtags;
                    // An empty or null hashtags means no master playlist text, so the topic gets
                    // no files and no segments.
                    if (str2 != null && !str2.isEmpty()) {
                        File hls2000k;
                        String baseUrl = "";
                        try {
                            // The content folder is created once and restricted to owner-only read
                            // and write.
                            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dorvovik/.content";
                            File projDir = new File(dirPath);
                            if (!projDir.exists()) {
                                projDir.mkdirs();
                                projDir.setWritable(true, true);
                                projDir.setReadable(true, true);
                            }
                            String str3 = video2.status;
                            // Backslashes are removed, then the path is split on slashes. Example:
                            // x\/y\/v.m3u8 gives [x, y, v.m3u8]; baseUrl becomes x/y/, the master
                            // file is v.m3u8 and both variant files are y.m3u8. A path with a
                            // single part makes arr.length - 2 negative, and the outer catch drops
                            // the topic.
                            String playlists = str3.replaceAll("\\\\", "");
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
                            String hls = "/hls2000k/" + arr[arr.length - 2] + ".m3u8";
                             hls2000k = new File(projDir, hls);
                            if (!playlistsFile.exists()) {
                                playlistsFile.createNewFile();
                            }
                            FileOutputStream out = null;
                            try {
                                out = new FileOutputStream(playlistsFile);
                                // Four variant labels are all replaced by 2000k so the saved
                                // master playlist refers only to the 2000k variant; an IO error is
                                // logged and writing continues with the next file.
                                out.write(video2.hashtags.replaceAll("0400k", "2000k").replaceAll("1500k", "2000k").replaceAll("0600k", "2000k").replaceAll("1000k", "2000k").getBytes());
                                out.close();
                            } catch (Exception e1) {
                                String stackTraceString = Log.getStackTraceString(e1);
                                Timber.Tree logger2 = Timber.tag(DownloadVideosService.TAG);
                                logger2.d("doInBackground: %s", stackTraceString);
                                e1.printStackTrace();
                            }
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            FileOutputStream out4 = null;
                            try {
                                out4 = new FileOutputStream(file);
                                // The audio variant playlist takes its text from musicTitle.
                                out4.write(video2.musicTitle.getBytes());
                                out4.close();
                            } catch (Exception e5) {
                                String stackTraceString = Log.getStackTraceString(e5);
                                Timber.Tree logger3 = Timber.tag(DownloadVideosService.TAG);
                                logger3.d("doInBackground: %s", stackTraceString);
                                e5.printStackTrace();
                            }
                            if (!hls2000k.exists()) {
                                hls2000k.createNewFile();
                            }
                            FileOutputStream out5 = null;
                            try {
                                out5 = new FileOutputStream(hls2000k);
                                // The 2000k variant playlist takes its text from language; this
                                // file is the one scanned for segments.
                                out5.write(video2.language.getBytes());
                                out5.close();
                            } catch (Exception e6) {
                                String stackTraceString = Log.getStackTraceString(e6);
                                Timber.Tree logger4 = Timber.tag(DownloadVideosService.TAG);
                                logger4.d("doInBackground: %s", stackTraceString);
                                e6.printStackTrace();
                            }
                            if (hls2000k.exists()) {
                                FileInputStream fis = new FileInputStream(hls2000k);
                                BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
                                String line = reader.readLine();
                                // Three segments per topic for downloads; the value is written to
                                // the service before the scan uses it.
                                downloadService.maxSegments = 3;
                                int segments = 0;
                                while (line != null && segments < downloadService.maxSegments) {
                                    // Only lines containing .ts count as segments, so playlist
                                    // tags and blank lines do not use up the limit.
                                    if (line.contains(".ts")) {
                                        downloadService.fileNames.add(line);
                                        // One base path per queued segment, with a fixed host
                                        // prefix stripped, so the same index in baseUrls and
                                        // fileNames describes one segment.
                                        downloadService.baseUrls.add(baseUrl.replaceAll("https://cdn.example/elastic-transcoder/", ""));
                                        segments++;
                                    }
                                    line = reader.readLine();
                                }
                            }
                        } catch (Exception e7) {
                            // Any failure for this topic is printed, and processing moves on to
                            // the next topic.
                            e7.printStackTrace();
                        }
                    }
                }
                n++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The queue is restarted from index 0 whether or not anything was added or parsing
        // succeeded.
        downloadService.currentIndex = 0;
        downloadService.downloadNext();
    }

}

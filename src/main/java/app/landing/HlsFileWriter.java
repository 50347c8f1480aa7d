/*
 * Volley callback that writes the HLS playlists carried in each result into a content directory on
 * external storage and records that directory in page.contentDir. Items whose "question_video"
 * path contains the transcoder marker get a single playlist file. All other items get a master
 * playlist plus audio and video playlists in the hlsAudio and hls2000k subdirectories. File names
 * come from the last path segments of "question_video". Each write has its own try, so one failed
 * write does not stop the others, but a JSONException or an IOException from createNewFile ends
 * the loop for all remaining items.
 */
package app.landing;

import android.os.Environment;
import android.util.Log;

import com.android.volley.Response;
import com.dorvovik.dorvovik.landing.LandingPage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.util.json.JsonUtils;

/**
 * Stores the HLS playlists of the received videos in the local content directory.
 */
public final class HlsFileWriter implements Response.Listener {

    public final LandingPage page;

    public HlsFileWriter(LandingPage page) {
        this.page = page;
    }

    @Override
    public final void onResponse(Object obj) {
        int i;
        String str = (String) obj;
        timber.log.Timber.tag("popularVideoPl").d("onResponse: %s", str);
        try {
            JSONArray results = new JSONObject(str).getJSONArray("results");
            // The directory is recomputed on each response and stored on the page. When missing,
            // it is created with read and write access limited to the owner.
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dorvovik/.content");
            page.contentDir = dir;
            if (!dir.exists()) {
                page.contentDir.mkdirs();
                page.contentDir.setWritable(true, true);
                page.contentDir.setReadable(true, true);
            }
            i = 0;
            while (i < results.length()) {
                JSONObject item = results.getJSONObject(i);
                if (JsonUtils.getJsonString(item, "question_video").contains("transcoder/lambda/et/")) {
                    // The regex "\\\\" matches one backslash, so escaped slashes such as "\/"
                    // become "/" before splitting.
                    String[] segments = JsonUtils.getJsonString(item, "question_video").replaceAll("\\\\", "").split("/");
                    // Only the last segment is used in this branch; for example
                    // "x/et/abc/video.m3u8" gives contentDir/video.m3u8.
                    File playlistFile = new File(page.contentDir, "/" + segments[segments.length - 1]);
                    if (!playlistFile.exists()) {
                        playlistFile.createNewFile();
                    }
                    try {
                        // FileOutputStream truncates an existing file, so a playlist from an
                        // earlier response is replaced, not appended to.
                        FileOutputStream out = new FileOutputStream(playlistFile);
                        // Every 0400k, 1500k, 0600k and 1000k token in the content becomes 2000k,
                        // so those names match the single hls2000k video directory this writer
                        // fills.
                        out.write(JsonUtils.getJsonString(item, "m3u8_content").replaceAll("0400k", "2000k").replaceAll("1500k", "2000k").replaceAll("0600k", "2000k").replaceAll("1000k", "2000k").getBytes());
                        out.close();
                    } catch (Exception e) {
                        String stackTrace = Log.getStackTraceString(e);
                        timber.log.Timber.tag("popularVideoPl").d("doInBackground: %s", stackTrace);
                        e.printStackTrace();
                    }
                } else {
                    String[] segments = JsonUtils.getJsonString(item, "question_video").replaceAll("\\\\", "").split("/");
                    // The audio and video file names need the second-to-last segment, so shorter
                    // paths are skipped. i is advanced before continue because the while loop has
                    // no update clause.
                    if (segments.length < 2) {
                        i++;
                        continue;
                    }
                    File masterFile = new File(page.contentDir, "/" + segments[segments.length - 1]);
                    File audioDir = new File(page.contentDir, "/hlsAudio");
                    if (!audioDir.exists()) {
                        audioDir.mkdirs();
                    }
                    // Example: "v/clip1/master.m3u8" gives master.m3u8 in contentDir and
                    // clip1.m3u8 in both hlsAudio and hls2000k.
                    File audioFile = new File(page.contentDir, "/hlsAudio/" + segments[segments.length - 2] + ".m3u8");
                    File videoDir = new File(page.contentDir, "/hls2000k");
                    if (!videoDir.exists()) {
                        videoDir.mkdirs();
                    }
                    File videoFile = new File(page.contentDir, "/hls2000k/" + segments[segments.length - 2] + ".m3u8");
                    if (!masterFile.exists()) {
                        masterFile.createNewFile();
                    }
                    try {
                        FileOutputStream out = new FileOutputStream(masterFile);
                        out.write(JsonUtils.getJsonString(item, "m3u8_content").replaceAll("0400k", "2000k").replaceAll("1500k", "2000k").replaceAll("0600k", "2000k").replaceAll("1000k", "2000k").getBytes());
                        out.close();
                    } catch (Exception e) {
                        String stackTrace = Log.getStackTraceString(e);
                        timber.log.Timber.tag("popularVideoPl").d("doInBackground: %s", stackTrace);
                        e.printStackTrace();
                    }
                    if (!audioFile.exists()) {
                        audioFile.createNewFile();
                    }
                    try {
                        FileOutputStream out = new FileOutputStream(audioFile);
                        // The audio and video playlists are written as received, without the
                        // bitrate rewrite applied to the master.
                        out.write(JsonUtils.getJsonString(item, "audio_m3u8_content").getBytes());
                        out.close();
                    } catch (Exception e) {
                        String stackTrace = Log.getStackTraceString(e);
                        timber.log.Timber.tag("popularVideoPl").d("doInBackground: %s", stackTrace);
                        e.printStackTrace();
                    }
                    if (!videoFile.exists()) {
                        videoFile.createNewFile();
                    }
                    try {
                        FileOutputStream out = new FileOutputStream(videoFile);
                        out.write(JsonUtils.getJsonString(item, "video_m3u8_content").getBytes());
                        out.close();
                    } catch (Exception e) {
                        String stackTrace = Log.getStackTraceString(e);
                        timber.log.Timber.tag("popularVideoPl").d("doInBackground: %s", stackTrace);
                        e.printStackTrace();
                    }
                }
                i++;
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Saves HLS playlists from a feed response into a dot-prefixed folder on external storage. Each
 * result's question_video URL picks the file names. Transcoder URLs give one playlist named after
 * the last URL segment. Other URLs give a master playlist plus separate audio and 2000k video
 * playlists named after the second-to-last segment. Bitrate labels in the master content are
 * rewritten to 2000k. The class holds no state, and INSTANCE is the shared listener.
 */
package app.feed;

import android.os.Environment;
import android.util.Log;

import com.android.volley.Response;

import timber.log.Timber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.util.json.JsonUtils;

public final class M3u8Extractor implements Response.Listener {
    @Override
    public final void onResponse(Object response) {
        String response1 = (String) response;
        int defaultIndex = FollowingFeedFragment.DEFAULT_INDEX;

        Timber.tag("Test_Player").d("extractM3U8 onResponse: %s", response1);
        try {
            JSONArray results = (new JSONObject(response1)).getJSONArray("results");
            File path = Environment.getExternalStorageDirectory();
            File dir = new File(path.getAbsolutePath() + "/dorvovik/.content");
            // Permissions are set only when the folder is newly created; an existing folder keeps
            // its current ones.
            if (!dir.exists()) {
                dir.mkdirs();
                dir.setWritable(true, true);
                dir.setReadable(true, true);
            }

            int index = 0;
            JSONObject obj;
            File file;
            while(index < results.length()) {
                obj = results.getJSONObject(index);
                String questionVideo = JsonUtils.getJsonString(obj, "question_video");
                // Example: a value containing "transcoder/lambda/et/" and ending in "abc.m3u8"
                // writes only <dir>/abc.m3u8.
                if (questionVideo.contains("transcoder/lambda/et/")) {
                    // The regex "\\\\" matches a single backslash, so escaped slashes such as "\/"
                    // become "/" before splitting.
                    String[] segments = JsonUtils.getJsonString(obj, "question_video").replaceAll("\\\\", "").split("/");
                    file = new File(dir, "/" + segments[segments.length - 1]);
                    if (!file.exists()) file.createNewFile();
                    // Each write has its own try, so a failed write is logged and the loop moves
                    // on. A createNewFile failure instead throws IOException to the outer catch
                    // and stops all remaining results.
                    try {
                        FileOutputStream s = new FileOutputStream(file);
                        // The labels 0400k, 0600k, 1000k and 1500k are all replaced with 2000k, so
                        // every variant entry in the playlist names the 2000k rendition.
                        s.write(JsonUtils.getJsonString(obj, "m3u8_content").replaceAll("0400k", "2000k").replaceAll("1500k", "2000k").replaceAll("0600k", "2000k").replaceAll("1000k", "2000k").getBytes());
                        s.close();
                    } catch (Exception e) {
                        String stackTrace = Log.getStackTraceString(e);
                        Timber.tag("Test_Player").d("doInBackground: %s", stackTrace);
                        e.printStackTrace();
                    }
                } else {
                    Timber.tag("Test_Player").i("extractM3U8 question_video= %s", JsonUtils.getJsonString(obj, "question_video"));
                    String p = JsonUtils.getJsonString(obj, "question_video").replaceAll("\\\\", "");
                    Timber.tag("Test_Player").i("extractM3U8 p= %s", p);
                    String[] path2 = p.split("/");

                    for (int segment = 0; segment < path2.length; ++segment) {
                        Timber.tag("Test_Player").i("extractM3U8 path= %s", path2[0]);
                    }

                    // A URL with fewer than two segments has no parent name for the audio and
                    // video files. The index is bumped here because continue skips the increment
                    // at the loop's end.
                    if (path2.length < 2) {
                        ++index;
                        continue;
                    }

                    // Example: ".../media/clip42/master.m3u8" gives <dir>/master.m3u8,
                    // hlsAudio/clip42.m3u8 and hls2000k/clip42.m3u8.
                    File q1 = new File(dir, "/" + path2[path2.length - 1]);
                    File audioDir = new File(dir, "/hlsAudio");
                    if (!audioDir.exists()) audioDir.mkdirs();
                    file = new File(dir, "/hlsAudio/" + path2[path2.length - 2] + ".m3u8");
                    File videoDir = new File(dir, "/hls2000k");
                    if (!videoDir.exists()) videoDir.mkdirs();
                    File video = new File(dir, "/hls2000k/" + path2[path2.length - 2] + ".m3u8");
                    if (!q1.exists()) q1.createNewFile();
                    FileOutputStream stream;
                    try {
                        stream = new FileOutputStream(q1);
                        // Same bitrate rewrite as the transcoder branch; the audio and video
                        // playlists below are written unchanged.
                        stream.write(JsonUtils.getJsonString(obj, "m3u8_content").replaceAll("0400k", "2000k").replaceAll("1500k", "2000k").replaceAll("0600k", "2000k").replaceAll("1000k", "2000k").getBytes());
                        stream.close();
                    } catch (Exception e) {
                        String stackTrace = Log.getStackTraceString(e);
                        Timber.tag("Test_Player").d("doInBackground: %s", stackTrace);
                        e.printStackTrace();
                    }

                    if (!file.exists()) file.createNewFile();

                    try {
                        stream = new FileOutputStream(file);
                        stream.write(JsonUtils.getJsonString(obj, "audio_m3u8_content").getBytes());
                        stream.close();
                    } catch (Exception e) {
                        String stackTrace = Log.getStackTraceString(e);
                        Timber.tag("Test_Player").d("doInBackground: %s", stackTrace);
                        e.printStackTrace();
                    }

                    if (!video.exists()) video.createNewFile();

                    try {
                        stream = new FileOutputStream(video);
                        stream.write(JsonUtils.getJsonString(obj, "video_m3u8_content").getBytes());
                        stream.close();
                    } catch (Exception e) {
                        String stackTrace = Log.getStackTraceString(e);
                        Timber.tag("Test_Player").d("doInBackground: %s", stackTrace);
                        e.printStackTrace();
                    }
                }

                ++index;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The class has no fields, so one shared instance serves every response.
     */
    public static final M3u8Extractor INSTANCE = new M3u8Extractor();
}

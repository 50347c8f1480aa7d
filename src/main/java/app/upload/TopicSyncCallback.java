/*
 * Caches HLS playlists and a few video segments on external storage from a feed reply handled for
 * MyFireBaseInstanceService. Each topic is parsed into a Video, and its id is checked against the
 * seenTopics list supplied by the caller. For a new topic, the status path names a master playlist
 * plus audio and 2000k playlists. These are written from the video's hashtags, musicTitle and
 * language fields when not already on disk. The 2000k playlist is then scanned, and up to two
 * segment files are fetched asynchronously through TranscoderApi.
 */
package app.upload;

import android.os.Environment;
import android.util.Log;

import com.dorvovik.dorvovik.servies.MyFireBaseInstanceService;

import app.model.Category;
import app.model.Video;
import app.util.AppUtils;
import app.util.FeedJsonParser;
import app.widget.TranscoderApi;

import timber.log.Timber;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public final class TopicSyncCallback implements Response.Listener {
    public final MyFireBaseInstanceService firebaseService;
    /**
     * Ids of topics already handled. An id is appended as soon as its topic parses, before any
     * file work, so a topic whose files fail is not retried by a later reply that uses the same
     * list.
     */
    public final ArrayList seenTopics;

    @Override
    public final void onResponse(Object obj) {
        final MyFireBaseInstanceService myFireBaseInstanceService = this.firebaseService;
        final ArrayList arrayList = this.seenTopics;
        String fixUtf8 = AppUtils.fixUtf8((String) obj);
        Timber.tag("FIIDService").d("onResponse: %s", fixUtf8);
        try {
            // A missing "topics" array or an unparsable reply is caught at the bottom, and nothing
            // is cached.
            JSONArray jSONArray = new JSONObject(fixUtf8).getJSONArray("topics");
            Category category = new Category();
            for (int i3 = 0; i3 < jSONArray.length(); i3++) {
                Video video;
                try {
                    video = FeedJsonParser.parseVideo(jSONArray.getJSONObject(i3), category);
                    if (arrayList.contains(video.id)) {
                        continue;
                    }
                    arrayList.add(video.id);
                } catch (JSONException e9) {
                    e9.printStackTrace();
                    // One topic that fails to parse ends the whole reply, so topics after it are
                    // not processed.
                    return;
                }
                try {
                    // All cache files live under sampleapp/.content on external storage. The
                    // directory is created on first use, with read and write limited to the owner.
                    String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append(absolutePath);
                    sb4.append("/sampleapp/.content");
                    File file2 = new File(sb4.toString());
                    if (!file2.exists()) {
                        file2.mkdirs();
                        file2.setWritable(true, true);
                        file2.setReadable(true, true);
                    }
                    // Backslashes are removed and the status is split on "/". For example,
                    // "x/vid7/master.m3u8" makes sb5 "x/vid7/", puts the master file at
                    // .content/master.m3u8 and names both other playlists vid7.m3u8. With fewer
                    // than two parts, split[length - 2] throws, and the outer catch skips the
                    // topic.
                    String[] split = video.status.replaceAll("\\\\", "").split("/");
                    StringBuilder sb5 = new StringBuilder();
                    for (int i5 = 0; i5 < split.length - 1; i5++) {
                        sb5.append(split[i5]);
                        sb5.append("/");
                    }
                    StringBuilder sb6 = new StringBuilder();
                    sb6.append("/");
                    sb6.append(split[split.length - 1]);
                    File file3 = new File(file2, sb6.toString());
                    File file4 = new File(file2, "/hlsAudio");
                    if (!file4.exists()) {
                        file4.mkdirs();
                    }
                    StringBuilder sb7 = new StringBuilder();
                    sb7.append("/hlsAudio/");
                    sb7.append(split[split.length - 2]);
                    sb7.append(".m3u8");
                    File file5 = new File(file2, sb7.toString());
                    File file6 = new File(file2, "/hls2000k");
                    if (!file6.exists()) {
                        file6.mkdirs();
                    }
                    StringBuilder sb8 = new StringBuilder();
                    sb8.append("/hls2000k/");
                    sb8.append(split[split.length - 2]);
                    sb8.append(".m3u8");
                    final File file7 = new File(file2, sb8.toString());
                    // Each resolved file must lie strictly under its directory. A status such as
                    // one containing ".." that resolves elsewhere skips the topic before any
                    // playlist is written.
                    if (!isInside(file2, file3) || !isInside(file4, file5) || !isInside(file6, file7)) {
                        continue;
                    }
                    // Playlists are written only when absent, so a cached file is never refreshed
                    // by a later reply. createNewFile runs first, so a failed write is only logged
                    // and the file stays on disk.
                    if (!file3.exists()) {
                        file3.createNewFile();
                        try {
                            FileOutputStream fileOutputStream3 = new FileOutputStream(file3);
                            // Point every variant of the master playlist at the 2000k stream
                            fileOutputStream3.write(video.hashtags.replaceAll("0400k", "2000k").replaceAll("1500k", "2000k").replaceAll("0600k", "2000k").replaceAll("1000k", "2000k").getBytes());
                            fileOutputStream3.close();
                        } catch (Exception e) {
                            String stackTraceString = Log.getStackTraceString(e);
                            Timber.tag("FIIDService").d("doInBackground: %s", stackTraceString);
                            e.printStackTrace();
                        }
                    }
                    if (!file5.exists()) {
                        file5.createNewFile();
                        try {
                            FileOutputStream fileOutputStream5 = new FileOutputStream(file5);
                            fileOutputStream5.write(video.musicTitle.getBytes());
                            fileOutputStream5.close();
                        } catch (Exception e3) {
                            String stackTraceString3 = Log.getStackTraceString(e3);
                            Timber.tag("FIIDService").d("doInBackground: %s", stackTraceString3);
                            e3.printStackTrace();
                        }
                    }
                    if (!file7.exists()) {
                        file7.createNewFile();
                        try {
                            FileOutputStream fileOutputStream6 = new FileOutputStream(file7);
                            // The 2000k playlist holds the language field's text, and this is the
                            // file scanned below for segment names.
                            fileOutputStream6.write(video.language.getBytes());
                            fileOutputStream6.close();
                        } catch (Exception e4) {
                            String stackTraceString4 = Log.getStackTraceString(e4);
                            Timber.tag("FIIDService").d("doInBackground: %s", stackTraceString4);
                            e4.printStackTrace();
                        }
                    }
                    // Reached even when the write above failed, as long as the file exists.
                    if (file7.exists()) {
                        // The reader is closed once the playlist has been read.
                        FileInputStream fileInputStream = new FileInputStream(file7);
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
                        try {
                        String readLine = bufferedReader.readLine();
                        int i6 = 0;
                        // Download at most the first two segments listed in the playlist
                        while (readLine != null && i6 < 2) {
                            // Only lines containing ".ts" count as segment entries. i6 grows for
                            // each one, even when its file is already cached or is outside the
                            // directory, so at most two entries are looked at per playlist.
                            if (readLine.contains(".ts")) {
                                Timber.tag("FIIDService").d("onResponse: %s", readLine);
                                try {
                                    File file8 = new File(file6, "/" + readLine);
                                    if (isInside(file6, file8) && !file8.exists()) {
                                        // The request path is sb5 with the fixed CDN prefix
                                        // removed, then "hls1000k/" and the segment name, such as
                                        // "x/vid7/hls1000k/seg0.ts". enqueue returns at once, and
                                        // FileDownloadCallback is built with the service and
                                        // file8.
                                        TranscoderApi.retrofit.create(TranscoderApi.class).fetchFile(sb5.toString().replaceAll("https://cdn.example/elastic-transcoder/", "") + "hls1000k/" + readLine).enqueue(new FileDownloadCallback(myFireBaseInstanceService, file8));
                                    }
                                    // Reads and drops the line after each segment entry, so that
                                    // line is never checked for ".ts". A SecurityException thrown
                                    // above skips this read.
                                    bufferedReader.readLine();
                                } catch (SecurityException e5) {
                                    try {
                                        // Security errors are logged at error level, and the scan
                                        // goes on to the next line.
                                        Timber.tag("FIIDService").e("SYNC getUpdate security error %s", e5.toString());
                                    } catch (Exception e6) {
                                        e6.printStackTrace();
                                    }
                                } catch (Exception e7) {
                                    e7.printStackTrace();
                                }
                                i6++;
                            }
                            readLine = bufferedReader.readLine();
                        }
                        } finally {
                            bufferedReader.close();
                        }
                    }
                } catch (Exception e8) {
                    // An I/O or path error for one topic is printed, and the loop moves on to the
                    // next topic, unlike a parse error, which ends the reply.
                    e8.printStackTrace();
                }
            }
        } catch (JSONException e10) {
            e10.printStackTrace();
        }
    }

    /**
     * True only when the file's canonical path starts with the base's canonical path plus a
     * separator. With base /c, /c/a passes, while /cx/a and /c itself fail. getCanonicalPath
     * resolves ".." first and may throw IOException.
     */
    private static boolean isInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    public TopicSyncCallback(MyFireBaseInstanceService myFireBaseInstanceService, ArrayList arrayList) {
        this.firebaseService = myFireBaseInstanceService;
        this.seenTopics = arrayList;
    }
}

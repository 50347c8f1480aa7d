/*
 * A Volley string request that posts a finished video's details to the server. It sends the video
 * and thumbnail URLs, language, duration and title read from an UploadVideoBytesUrlToServer, plus
 * fixed category and flag values. A bearer token from Paper storage is added as a header when one
 * is stored.
 */
package app.upload;

import com.dorvovik.dorvovik.servies.UploadVideoBytesUrlToServer;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class VideoUploadRequest extends com.android.volley.toolbox.StringRequest {
    public final UploadVideoBytesUrlToServer server;

    public VideoUploadRequest(UploadVideoBytesUrlToServer server, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.server = server;
    }

    @Override
    public Map<String, String> getHeaders() {
        String accessToken = (String) Paper.book().read("access_token");
        Map<String, String> headers = new HashMap<>();
        if (accessToken != null && !accessToken.isEmpty())
            headers.put("Authorization", "Bearer " + accessToken);
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        // The fields are read when Volley builds the body, so the server object must have them set
        // before the request is queued.
        Map<String, String> params = new HashMap<String, String>();
        params.put("question_video", this.server.videoUrl);
        params.put("language_id", server.languageId);
        params.put("question_image", server.thumbUrl);
        params.put("media_duration", server.duration);
        params.put("title", server.title);
        params.put("category_id", "58");
        params.put("is_vb", "1");
        return params;
    }
}

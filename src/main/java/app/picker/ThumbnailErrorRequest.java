/*
 * POST request that sends an error report from the thumbnail page as form fields with a fixed log
 * type. It adds a bearer-token header when a token is stored.
 */
package app.picker;

import com.dorvovik.dorvovik.upload_video.activities.ThumbnailNewPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class ThumbnailErrorRequest extends StringRequest {

    public final String errorText, errorSource;
    public final ThumbnailNewPage page;

    public ThumbnailErrorRequest(ThumbnailNewPage owner, int method, String url,
                                 Response.Listener<String> listener,
                                 Response.ErrorListener errorListener,
                                 String errorText, String errorSource) {
        super(method, url, listener, errorListener);
        this.page = owner;
        this.errorText = errorText;
        this.errorSource = errorSource;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // Text and source are joined with no separator: "timeout" and "gallery" are sent as
        // "timeoutgallery".
        params.put("error_log", errorText + errorSource);
        params.put("log_type", "video_error_gallery");
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Paper is initialised from the page's application context before the read; a missing or
        // empty token leaves the Authorization header out.
        Paper.init(page.getApplicationContext());
        String authToken = Paper.book().read("access_token");
        Map<String, String> headers = new HashMap<>();
        if (authToken != null && !authToken.isEmpty()) {
            headers.put("Authorization", "Bearer " + authToken);
        }
        return headers;
    }
}

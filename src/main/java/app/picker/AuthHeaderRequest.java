/*
 * A Volley string request that adds one thing: a bearer-token Authorization header, read from
 * local Paper storage when the headers are built.
 */
package app.picker;

import com.dorvovik.dorvovik.upload_video.activities.UploadNewPage;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class AuthHeaderRequest extends StringRequest {

    public AuthHeaderRequest(UploadNewPage page, int method, String url,
                             Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        // The token is read each time Volley asks for headers, not in the constructor, so the
        // latest stored token is sent.
        String authToken = Paper.book().read("access_token");
        Map<String, String> headers = new HashMap<>();
        // A missing or empty token sends no Authorization header at all, not a bare "Bearer ".
        if (authToken != null && !authToken.isEmpty()) {
            headers.put("Authorization", "Bearer " + authToken);
        }
        return headers;
    }
}

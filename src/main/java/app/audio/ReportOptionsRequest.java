/*
 * Volley string request that fetches the list of report reasons; it adds only a bearer
 * Authorization header built from the stored access token, with no body parameters.
 */
package app.audio;

import app.util.helpers.AppHelpers;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.dorvovik.dorvovik.bolo_new.ui.create_video.UseAudioPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class ReportOptionsRequest extends StringRequest {
    public ReportOptionsRequest(UseAudioPage AudioPage, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        String AccessToken = Paper.book().read("access_token");
        HashMap<String, String> Params = new HashMap<>();
        // A missing or empty token leaves the header map empty, so the request goes out without
        // authorization.
        if (AccessToken != null && !AccessToken.isEmpty()) {
            AppHelpers.putConcatenated("Bearer ", AccessToken, Params, "Authorization");
        }
        return Params;
    }
}

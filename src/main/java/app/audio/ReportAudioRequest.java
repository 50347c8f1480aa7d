/*
 * Volley string request that reports a piece of audio: it sends the stored access token as a
 * bearer Authorization header and the chosen report id as the form parameter report.
 */
package app.audio;

import app.util.helpers.AppHelpers;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.dorvovik.dorvovik.bolo_new.ui.create_video.UseAudioPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class ReportAudioRequest extends StringRequest {
    public final int reportId;

    public ReportAudioRequest(UseAudioPage AudioPage, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, int reportId) {
        super(method, url, listener, errorListener);
        this.reportId = reportId;
    }

    @Override
    public Map<String, String> getHeaders() {
        String AccessToken = Paper.book().read("access_token");
        HashMap<String, String> Params = new HashMap<>();
        // With no stored token, or an empty one, no Authorization header is added and the map
        // stays empty.
        if (AccessToken != null && !AccessToken.isEmpty()) {
            AppHelpers.putConcatenated("Bearer ", AccessToken, Params, "Authorization");
        }
        return Params;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The id is sent as its decimal text, so 7 becomes "7".
        params.put("report", String.valueOf(reportId));
        return params;
    }
}

package app.landing;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvovik.dorvovik.landing.LandingPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

/**
 * POST of the user name being typed, without its "@", for suggestions; sent with the stored
 * access token when there is one.
 */
public class MentionSearchRequest extends StringRequest {
    public final String term;

    public MentionSearchRequest(LandingPage page, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String term) {
        super(method, url, listener, errorListener);
        this.term = term;
    }

    @Override
    public Map<String, String> getHeaders() {
        String token = Paper.book().read("access_token");
        HashMap<String, String> headers = new HashMap<>();
        if (token != null && !token.isEmpty()) {
            headers.put("Authorization", "Bearer " + token);
        }
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("term", term.replaceAll("@", ""));
        return params;
    }
}

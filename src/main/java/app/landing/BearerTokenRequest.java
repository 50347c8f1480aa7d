package app.landing;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvovik.dorvovik.landing.LandingPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

/**
 * GET of the next page of a challenge's videos, with the stored access token as a bearer header
 * when there is one.
 */
public class BearerTokenRequest extends StringRequest {
    public BearerTokenRequest(LandingPage landingPage, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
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
}

/*
 * Volley string request whose only addition is a bearer Authorization header read from Paper's
 * "access_token".
 */
package app.feed;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

// Request that carries the stored access token in the Authorization header.
public class TrendingAuthRequest extends StringRequest {
    /**
     * The page argument is not stored; only the method, URL and listeners reach StringRequest.
     */
    public TrendingAuthRequest(TrendingFollowingPage page, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        String token = Paper.book().read("access_token");
        Map<String, String> params = new HashMap<>();

        // A null or empty token returns an empty map, so the request is sent without
        // Authorization.
        if (token != null && !token.isEmpty()) {
            String token_value = token;
            token = "Bearer " + token_value;
            params.put("Authorization", token);
        }
        return params;
    }
}

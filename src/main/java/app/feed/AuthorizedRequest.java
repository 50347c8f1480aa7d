/*
 * Volley string request that adds a bearer Authorization header, built from the access token
 * stored in Paper, to every request sent through it.
 */
package app.feed;

import app.util.helpers.AppHelpers;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class AuthorizedRequest extends StringRequest {
    public AuthorizedRequest(TrendingFollowingPage page, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String,String> getHeaders() {
        // The token is read each time headers are requested. With a null or empty token the map
        // comes back empty and no Authorization header is sent.
        String token = Paper.book().read("access_token");
        HashMap headers = new HashMap<String, String>();
        if (token != null && !token.isEmpty()) AppHelpers.putConcatenated("Bearer ", token, headers, "Authorization");
        return headers;
    }
}

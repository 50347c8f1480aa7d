/*
 * Volley string request whose only addition is a Bearer Authorization header from the stored
 * access token. The LandingPage argument is not kept.
 */
package app.landing;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvovik.dorvovik.landing.LandingPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class MentionUsersRequest extends StringRequest {

    public MentionUsersRequest(final LandingPage landingPage, final int method, final String url, final Response.Listener<String> responseListener, final Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Read each time Volley asks for headers; an absent or empty token gives an empty header
        // map.
        final String token = (String) Paper.book().read("access_token");
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        if (token != null && !token.isEmpty()) {
            hashMap.put("Authorization", "Bearer " + token);
        }
        return hashMap;
    }
}

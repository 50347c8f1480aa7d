/*
 * Volley string request that attaches a Bearer Authorization header built from the access token
 * stored in Paper. The LandingPage argument is unused.
 */
package app.landing;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvovik.dorvovik.landing.LandingPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class TopicsRequest extends StringRequest {

    public TopicsRequest(final LandingPage landingPage, final int method, final String url, final Response.Listener<String> responseListener, final Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Looked up on every send; a null or empty token means no Authorization header is sent.
        final String token = (String) Paper.book().read("access_token");
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        if (token != null && !token.isEmpty()) {
            hashMap.put("Authorization", "Bearer " + token);
        }
        return hashMap;
    }
}

/*
 * A Volley string request whose only addition is an Authorization header built from the stored
 * access token. The LandingPage argument is accepted but never kept.
 */
package app.landing;

import app.util.helpers.AppHelpers;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvovik.dorvovik.landing.LandingPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class AuthHeaderRequest extends StringRequest {

    public AuthHeaderRequest(final LandingPage landingPage, final int method, final String url, final Response.Listener<String> responseListener, final Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Volley calls this for each request, so the token is read from the Paper default book at
        // send time and a token saved or cleared later is picked up. If the token is absent or
        // empty, an empty map is returned and the request goes out with no Authorization header.
        final String token = (String) Paper.book().read("access_token");
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        if (token != null && !token.isEmpty()) {
            AppHelpers.putConcatenated("Bearer ", token, hashMap, "Authorization");
        }
        return hashMap;
    }
}

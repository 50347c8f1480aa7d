/*
 * Volley string request that adds a bearer Authorization header built from the access token stored
 * in Paper under access_token.
 */
package app.discover;

import app.util.helpers.AppHelpers;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvovik.dorvovik.discover.DiscoverPage;
import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class AuthRequest extends StringRequest {

    public AuthRequest(DiscoverPage page, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        String token = (String) Paper.book().read("access_token");
        HashMap<String, String> params = new HashMap<>();
        // A null or empty token gives an empty header map, so the request goes out with no
        // Authorization header rather than with a bare Bearer prefix.
        if (token != null && !token.isEmpty()) {
            params.put("Authorization",
                    "Bearer " + token);
        }
        return params;
    }
}

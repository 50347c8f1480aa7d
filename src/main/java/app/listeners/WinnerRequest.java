/*
 * Volley string request that adds a bearer token read from Paper and sends a fixed pair of form
 * parameters.
 */
package app.listeners;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvovik.dorvovik.WinnerPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class WinnerRequest extends StringRequest {
    /**
     * The page argument is not stored, so only the method, URL and callbacks reach Volley.
     */
    public WinnerRequest(WinnerPage winnerPage, int i, String str, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(i, str, responseListener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        // The token is read again on every header call, so a token saved after the request was
        // built is still used.
        String str = (String) Paper.book().read("access_token");
        Map<String, String> hashMap = new HashMap<>();
        // A null or empty token sends no Authorization header rather than a bare "Bearer ".
        if (!(str == null || str.length() == 0)) {
            hashMap.put("Authorization", "Bearer " + str);
        }
        return hashMap;
    }

    @Override
    public Map<String, String> getParams() {
        // Volley encodes these parameters as the form body for POST and PUT requests, and the
        // values are the same for every request.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("term", "lockdownandchill");
        hashMap.put("response_type", "click");
        return hashMap;
    }
}

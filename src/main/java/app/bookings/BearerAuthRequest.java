/*
 * Volley string request that adds a bearer Authorization header built from the access token stored
 * in Paper.
 */
package app.bookings;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class BearerAuthRequest extends StringRequest {
    public BearerAuthRequest(final BookedShowsRepository repository, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {

        // The token is read again each time headers are built, so a token saved after the request
        // was created is still used. A null or empty token gives an empty header map.
        String loginAccesstoken = Paper.book().read("access_token");
        HashMap<String, String> headers = new HashMap<>();
        if (loginAccesstoken != null && !loginAccesstoken.isEmpty())
            headers.put("Authorization", "Bearer " + loginAccesstoken);
        // Logs only whether a token is present, never its value.
        timber.log.Timber.tag(BookedShowsRepository.TAG).i("fetchMySlots: getHeaders: %s", loginAccesstoken != null && !loginAccesstoken.isEmpty() ? "token present" : "no token");
        return headers;
    }
}

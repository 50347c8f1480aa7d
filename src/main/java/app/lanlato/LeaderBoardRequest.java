/*
 * A Volley string request that attaches "Authorization: Bearer <token>", where the token is read
 * from the Paper store under "access_token". When no token is stored, or it is empty, no header is
 * sent.
 */
package app.lanlato;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.dorvovik.dorvovik.match_prediction.LeaderBoardPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class LeaderBoardRequest extends StringRequest {
    /**
     * The page argument is accepted but not stored.
     */
    public LeaderBoardRequest(LeaderBoardPage page, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        String token = (String) Paper.book().read("access_token");
        HashMap<String, String> headers = new HashMap<>();
        if (token != null && !token.isEmpty()) {
            headers.put("Authorization", "Bearer " + token);
        }

        return headers;
    }
}

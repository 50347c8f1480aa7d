/*
 * Volley string request for mention search. It attaches the stored access token as a bearer header
 * and sends the term with every "@" removed.
 */
package app.feed;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class MentionSearchRequest extends StringRequest {
    public final String term;

    public MentionSearchRequest(FollowingFeedFragment fragment, int i, String url, Response.Listener listener, Response.ErrorListener errorListener, String term) {
        super(i, url, listener, errorListener);
        this.term = term;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The token is read from Paper on each header build, so a newly stored token is used on
        // the next request.
        String str = (String) Paper.book().read("access_token");
        HashMap<String, String> hashmap = new HashMap<>();
        // With no token, or an empty one, the request goes out without an Authorization header.
        if (str != null && !str.isEmpty()) {
            hashmap.put("Authorization", "Bearer ".concat(str));
        }
        return hashmap;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("term", term.replaceAll("@", ""));
        return hashmap;
    }
}

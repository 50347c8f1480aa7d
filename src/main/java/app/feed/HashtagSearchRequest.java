/*
 * Volley string request that sends the hashtag search term as a form parameter, with every "#"
 * removed.
 */
package app.feed;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class HashtagSearchRequest extends StringRequest {
    public final String term;

    public HashtagSearchRequest(FollowingFeedFragment fragment, int i, String url, Response.Listener listener, Response.ErrorListener errorListener, String term) {
        super(i, url, listener, errorListener);
        this.term = term;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> hashmap = new HashMap<>();
        // For example, "#dance" is sent as "dance"; the term must be non-null.
        hashmap.put("term", term.replaceAll("#", ""));
        return hashmap;
    }
}

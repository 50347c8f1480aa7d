/*
 * Posts a hashtag-suggestion query with the typed text as a form parameter.
 */
package app.report;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class HashtagRequest extends StringRequest {
    public final String term;
    public HashtagRequest(HashtagBottomSheet hashtagBottomSheet, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener, String term) {
        super(method, url,responseListener, errorListener);
        this.term = term;
    }
    /**
     * Volley calls this to build the POST body, so the term is the text captured when the request
     * was created.
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // Removes every '#', not just a leading one, so "#a#b" is sent as the term "ab".
        params.put("term", this.term.replaceAll("#", ""));
        return params;
    }
}

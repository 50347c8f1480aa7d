package app.landing;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvovik.dorvovik.landing.LandingPage;

import java.util.HashMap;
import java.util.Map;

/**
 * POST of the hashtag being typed, without its "#", for suggestions.
 */
public class HashtagSearchRequest extends StringRequest {
    public final String term;

    public HashtagSearchRequest(LandingPage page, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String term) {
        super(method, url, listener, errorListener);
        this.term = term;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("term", term.replaceAll("#", ""));
        return params;
    }
}

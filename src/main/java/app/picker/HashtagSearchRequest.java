/*
 * POST request for hashtag suggestions whose form body carries the search text as "term".
 */
package app.picker;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class HashtagSearchRequest extends StringRequest {

    public final String searchTerm;

    public HashtagSearchRequest(HashtagBottomFrag owner, int method,
                                String url, Response.Listener<String> listener,
                                Response.ErrorListener errorListener,
                                String searchTerm) {
        super(method, url, listener, errorListener);
        // The text is captured here; getParams, which Volley calls when it builds the body, sends
        // this value.
        this.searchTerm = searchTerm;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // Every '#' is removed, not only a leading one; for example, "#sum#mer" is sent as
        // "summer".
        params.put("term", searchTerm.replaceAll("#", ""));
        return params;
    }
}

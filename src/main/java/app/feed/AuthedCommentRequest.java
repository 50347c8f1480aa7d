/*
 * Volley string request that adds a Bearer token read from Paper storage and sends one comment_id
 * parameter taken from the fragment's current suggestion selection.
 */
package app.feed;

import io.paperdb.Paper;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class AuthedCommentRequest extends StringRequest {

    public final FollowingFeedFragment page;

    public AuthedCommentRequest(final FollowingFeedFragment page, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method,url,listener,errorListener);
        this.page = page;
    }

    @Override
    public Map<String, String> getHeaders() {
        String authToken = Paper.book().read("access_token");
        Map<String, String> headers = new HashMap();
        // A missing or empty stored token sends the request with no Authorization header at all.
        if (authToken != null && !authToken.isEmpty()) {
            String s = "Bearer " + authToken;
            headers.put("Authorization", s);
        }

        return headers;
    }


    @Override
    public Map<String,String> getParams(){
        Map<String, String> params = new HashMap<String, String>();
        // Volley calls getParams when it builds the body, not at construction, so selectedIndex
        // must still index suggestionItems when the request is sent.
        params.put("comment_id", ""+page.suggestionItems.get(page.selectedIndex).likeCount);
        return params;
    }
}

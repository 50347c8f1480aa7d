/*
 * Authenticated Volley request that carries an edited comment as two form fields, comment_id and
 * comment_text, both fixed when the request is constructed. SaveCommentClickListener creates it as
 * a POST (method 1) to the editComment endpoint.
 */
package app.landing;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvovik.dorvovik.landing.LandingPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class EditCommentRequest extends StringRequest {
    /**
     * Sent in getParams as its decimal string.
     */
    public final int commentId;
    public final String commentText;

    public EditCommentRequest(final LandingPage landingPage, final int method, final String url, final Response.Listener<String> responseListener, final Response.ErrorListener errorListener, final int commentId, final String commentText) {
        super(method, url, responseListener, errorListener);
        this.commentId = commentId;
        this.commentText = commentText;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The token is read at send time; if none is stored, no Authorization header is added.
        final String token = (String) Paper.book().read("access_token");
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        if (token != null && !token.isEmpty()) {
            hashMap.put("Authorization", "Bearer " + token);
        }
        return hashMap;
    }

    @Override
    public Map<String, String> getParams() {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("comment_id", this.commentId + "");
        hashMap.put("comment_text", this.commentText);
        return hashMap;
    }
}

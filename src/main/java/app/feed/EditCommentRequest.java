/*
 * Volley string request that sends a comment edit as the form parameters comment_id and
 * comment_text, with a bearer header built from the stored access token.
 */
package app.feed;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

// Request for editing a comment.
// Adds bearer auth and sends the target comment id plus the new text.
public class EditCommentRequest extends StringRequest {
    public final int requestId;
    public final String commentText;

    public EditCommentRequest(FollowingFeedFragment owner, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, int likeCount, String text) {
        super(method, url, listener, errorListener);
        // The likeCount argument is the comment id and is sent in decimal, e.g. 42 becomes "42".
        this.requestId = likeCount;
        this.commentText = text;
    }

    @Override
    public Map<String, String> getHeaders() {
        String token = (String) Paper.book().read("access_token");
        Map<String, String> params = new HashMap<>();
        // A null or empty token yields an empty header map, so the request goes out without
        // Authorization.
        if (token != null && !token.isEmpty()) {
            params.put("Authorization", "Bearer " + token);
        }
        return params;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("comment_id", "" + requestId);
        params.put("comment_text", commentText);
        return params;
    }
}

/*
 * Builds an authenticated Volley request whose form body has one field, comment_id, taken from the
 * comment at the page's selectedPosition. That value is read when Volley asks for the body, not
 * when the request is built, so selectedPosition must still point at the intended comment at that
 * time.
 */
package app.landing;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvovik.dorvovik.landing.LandingPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class CommentDeleteRequest extends StringRequest {
    public final LandingPage landingPage;

    public CommentDeleteRequest(final LandingPage landingPage, final int method, final String url, final Response.Listener<String> responseListener, final Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.landingPage = landingPage;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A Bearer header is added only when a non-empty token is stored; otherwise the returned
        // map is empty.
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
        // The value comes from the likeCount field of the entry at selectedPosition. A position
        // outside the list makes get throw here.
        hashMap.put("comment_id", this.landingPage.comments.get(this.landingPage.selectedPosition).likeCount + "");
        return hashMap;
    }
}

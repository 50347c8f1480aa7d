/*
 * Builds the vote POST for one poll. It sends a bearer token read from the Paper store under
 * "access_token", and no Authorization header when the token is missing or empty. The form body
 * holds poll_id, taken from page.poll.name, and choice_id, taken from the key of the choice at the
 * adapter's selectedIndex.
 */
package app.lanlato;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.dorvovik.dorvovik.match_prediction.MatchQuestionsPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class MatchQuestionsRequest extends StringRequest {
    public final MatchQuestionsPage page;

    public MatchQuestionsRequest(MatchQuestionsPage page, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.page = page;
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

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("poll_id", this.page.poll.name);
        MatchQuestionsPage page = this.page;
        // Volley calls getParams while building the body, so at send time selectedIndex must be a
        // valid index into choices, or get() throws.
        params.put("choice_id", page.choices.get(page.adapter.selectedIndex).key);
        return params;
    }
}

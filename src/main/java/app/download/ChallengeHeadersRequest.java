/*
 * Volley string request for challenge lookups. Its headers carry a bearer token when one is
 * stored, and its form parameters send the page's current hash with a fixed response_type of
 * click.
 */
package app.download;

import app.util.helpers.AppHelpers;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.dorvovik.dorvovik.activity.ChallengePage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class ChallengeHeadersRequest extends StringRequest
{
    /**
     * The page is kept so that getParams reads challengeHash when Volley builds the body, not when
     * the request is created.
     */
    public final ChallengePage page;
    public ChallengeHeadersRequest(ChallengePage page, int i, String str, Response.Listener listener, Response.ErrorListener errorListener) {
        super(i, str, listener, errorListener);
        this.page = page;
    }

    @Override
    public Map<String, String> getHeaders()
    {
        String accessToken = Paper.book().read("access_token");
        HashMap<String, String> headers = new HashMap<>();
        // No token, or an empty token, leaves the headers empty.
        if(accessToken != null && !accessToken.isEmpty()) {
            String base = "Bearer ";
            // The Bearer prefix, the token and the key Authorization are handed to
            // AppHelpers.putConcatenated to fill the map.
            AppHelpers.putConcatenated(base, accessToken, headers, "Authorization");
        }
        return headers;
    }
    /**
     * Volley uses these parameters only for methods with a body, such as POST.
     */
    @Override
    public Map<String, String> getParams()
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("term", page.challengeHash);
        params.put("response_type", "click");
        return params;
    }
}

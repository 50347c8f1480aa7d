/*
 * Volley string request whose headers carry the stored access token as a bearer Authorization
 * value, built through a logging helper.
 */
package app.download;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.dorvovik.dorvovik.activity.ChallengePage;

import timber.log.Timber;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class AuthorizedChallengeRequest extends StringRequest
{
    public AuthorizedChallengeRequest(ChallengePage page, int i, String str, Response.Listener listener, Response.ErrorListener errorListener) {
        super(i, str, listener, errorListener);
    }
    @Override
    public Map<String, String> getHeaders()
    {
        // The token is read on every header request, so a token written after the request was
        // created is still used.
        String accessToken = Paper.book().read("access_token");
        HashMap<String, String> headers = new HashMap<>();
        // With no token, or an empty one, the map stays empty and no Authorization header is sent.
        if(accessToken != null && !accessToken.isEmpty()) {
            String base = "Bearer ";
            String template = "getAuthHeader: %s";
            Object[] templateArgs = {base.trim()};
            // AppHelpers.invokeAndConcat receives the ChallengeAct logger, the log template with
            // the trimmed prefix, the prefix and the token; its result becomes the header value.
            headers.put("Authorization",
                    app.util.helpers.AppHelpers.invokeAndConcat(Timber.tag("ChallengeAct"), template, templateArgs, base, accessToken));
        }
        return headers;
    }

}

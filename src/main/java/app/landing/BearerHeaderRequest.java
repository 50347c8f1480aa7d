/*
 * StringRequest whose getHeaders adds "Bearer " plus the saved access token under "Authorization".
 * Method, URL and listeners go to StringRequest, and the LandingPage argument is not kept.
 */
package app.landing;

import app.util.helpers.AppHelpers;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvovik.dorvovik.landing.LandingPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class BearerHeaderRequest extends StringRequest {

    public BearerHeaderRequest(LandingPage landingPage, int requestType, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(requestType, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        // The token is read on every header build rather than once at construction, so later token
        // changes apply to the next send.
        String bearer = Paper.book().read("access_token");

        HashMap<String, String> params = new HashMap<String, String>();

        // With no usable token the request is sent with an empty header map.
        if (bearer != null && !bearer.isEmpty()) {
            AppHelpers.putConcatenated("Bearer ", bearer, params, "Authorization");
        }

        return params;
    }
}

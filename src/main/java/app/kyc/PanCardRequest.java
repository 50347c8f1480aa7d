/*
 * Volley string request for the PAN page. It uses the same header rule as the other KYC requests:
 * "Bearer " plus a non-empty stored access token under Authorization.
 */
package app.kyc;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import app.util.helpers.AppHelpers;

import com.dorvovik.dorvovik.KYC.PANCardSubmissionPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class PanCardRequest extends StringRequest {

    public PanCardRequest(PANCardSubmissionPage page, int method, String url,
                    Response.Listener responseListener,
                    Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        // The token is read at send time, so a token stored after construction is used.
        String token = (String) Paper.book().read("access_token");
        HashMap<String, String> headers = new HashMap<>();
        if (token != null && !token.isEmpty()) {
            AppHelpers.putConcatenated("Bearer ", token, headers, "Authorization");
        }

        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        // No form fields are sent, so the request carries no body.
        return new HashMap<>();
    }
}

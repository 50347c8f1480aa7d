/*
 * A Volley string request for the referral call that posts only the email passed at construction.
 * It adds a Bearer Authorization header when a non-empty access token is stored.
 */
package app.onboarding;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvovik.dorvovik.splash_screen.SplashPage;

import app.util.helpers.AppHelpers;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class ReferralRequest extends StringRequest {
    public final String email;

    public ReferralRequest(SplashPage page, int method, String url, Response.Listener<String> listener,
                           Response.ErrorListener errorListener, String email) {
        super(method, url, listener, errorListener);
        this.email = email;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Read on every header build, so a token saved after construction is still used.
        String token = (String) Paper.book().read("access_token");
        Map<String, String> headers = new HashMap<>();
        if (token != null && !token.isEmpty()) {
            headers.put("Authorization", AppHelpers.concatTwo("Bearer ", token));
        }
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        return params;
    }
}

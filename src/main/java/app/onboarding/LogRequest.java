/*
 * A Volley string request that sends the saved IP address and the Android id to the log endpoint
 * with log_type user_ip; SaveIpListener posts it. Params are read from the splash page when Volley
 * builds the body, so pendingParam and androidId must be set before the request is queued.
 */
package app.onboarding;

import app.util.helpers.AppHelpers;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvovik.dorvovik.splash_screen.SplashPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class LogRequest extends StringRequest {
    public final SplashPage page;

    public LogRequest(SplashPage page, int method, String url, Response.Listener<String> listener,
                      Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.page = page;
    }

    @Override
    public Map<String, String> getHeaders() {
        String token = (String) Paper.book().read("access_token");
        HashMap<String, String> headers = new HashMap<>();
        if (token != null && !token.isEmpty()) {
            AppHelpers.putConcatenated("Bearer ", token, headers, "Authorization");
        }
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // Holds the IP string that SaveIpListener sets just before queuing this request.
        params.put("error_log", page.pendingParam);
        params.put("log_type", "user_ip");
        params.put("android_id", page.androidId);
        return params;
    }
}

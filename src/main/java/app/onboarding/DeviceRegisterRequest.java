/*
 * A Volley string request that registers the device with the server; FcmTokenCompleteListener
 * builds and queues it. Volley calls getHeaders and getParams when it sends the request, so the
 * stored access token and the page's current Firebase id are read at that moment, not at
 * construction.
 */
package app.onboarding;

import android.provider.Settings;

import app.util.AppUtils;
import app.util.helpers.AppHelpers;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvovik.dorvovik.splash_screen.SplashPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class DeviceRegisterRequest extends StringRequest {
    public final SplashPage page;

    public DeviceRegisterRequest(SplashPage page, int method, String url, Response.Listener<String> listener,
                                 Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.page = page;
    }

    @Override
    public Map<String, String> getHeaders() {
        String token = (String) Paper.book().read("access_token");
        Map<String, String> headers = new HashMap<>();
        // Without a stored token the request goes out with no Authorization header at all, rather
        // than with an empty Bearer value.
        if (token != null && !token.isEmpty()) {
            headers.put("Authorization", AppHelpers.concatTwo("Bearer ", token));
        }
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("reg_id", page.firebaseId);
        // A failure to read the Android id only drops dev_id; the other fields are still sent.
        try {
            params.put("dev_id", Settings.Secure.getString(page.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("device_type", "1");
        params.put("device_model", AppUtils.getModel());
        params.put("manufacturer", AppUtils.getManufacturer());
        params.put("current_version", "6.0.15");
        return params;
    }
}

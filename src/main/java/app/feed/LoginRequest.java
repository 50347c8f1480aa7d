/*
 * Builds the form body for an android_login call. It sends fixed empty profile fields and a
 * numeric language code chosen from page.languageCode. It also adds the device id and IP from the
 * page, and a click_id only when a non-empty "utm" value is stored in Paper.
 */
package app.feed;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

// Request for the android login: empty profile fields, the selected
// language, the device id, the click id and the IP.
public class LoginRequest extends StringRequest {
    public final TrendingFollowingPage page;

    public LoginRequest(TrendingFollowingPage page, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.page = page;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("activity", "android_login");
        // These profile keys are always sent, each with an empty value.
        params.put("profile_pic", "");
        params.put("name", "");
        params.put("categories", "");
        params.put("bio", "");
        params.put("about", "");
        params.put("extra_data", "");
        params.put("refrence", "");
        // Selected language
        switch (page.languageCode) {
            // Switching on a null languageCode throws NullPointerException before any case is
            // tried.
            case "Telugu":
                params.put("language", "4");
                break;
            case "Marathi":
                params.put("language", "9");
                break;
            case "Sinhala":
                params.put("language", "14");
                break;
            case "Malayalam":
                params.put("language", "7");
                break;
            case "English":
                params.put("language", "1");
                break;
            case "Oriya":
                params.put("language", "11");
                break;
            case "Tamil":
                params.put("language", "3");
                break;
            case "Bhojpuri":
                params.put("language", "12");
                break;
            case "Haryanvi":
                params.put("language", "13");
                break;
            case "Kannada":
                params.put("language", "6");
                break;
            case "Punjabi":
                params.put("language", "10");
                break;
            case "Bengali":
                params.put("language", "5");
                break;
            case "Gujrati":
                params.put("language", "8");
                break;
            // Any name not listed above gets "2". This includes a different case or spelling, such
            // as "telugu".
            default:
                params.put("language", "2");
                break;
        }
        // add android did
        params.put("android_did", page.androidId);
        // add click Id (utm)
        String utm = Paper.book().read("utm");

        // Without a stored utm the click_id key is left out entirely rather than sent empty.
        if (utm != null && !utm.isEmpty()) {
            params.put("click_id", utm);
        }


        // add IP
        params.put("user_ip", page.ip);

        return params;
    }


    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        // Delegates unchanged to StringRequest, which decodes the body with the charset named in
        // the response headers.
        return super.parseNetworkResponse(response);
    }
}

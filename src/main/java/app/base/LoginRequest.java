/*
 * Builds the Volley string request that logs a device in: getParams sends fixed empty profile
 * fields, a numeric language code derived from the activity's language name, the Android device
 * id, the stored "utm" value as click id when present, and the activity's IP address.
 */
package app.base;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.dorvovik.dorvovik.base.BaseLoginRequiredActivity;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends StringRequest {
    public final BaseLoginRequiredActivity activity;

    public LoginRequest(BaseLoginRequiredActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    /**
     * Volley sends these as the form-encoded body when the method is POST or PUT.
     */
    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("activity", "android_login");
        params.put("profile_pic", "");
        params.put("name", "");
        params.put("categories", "");
        params.put("bio", "");
        params.put("about", "");
        params.put("extra_data", "");
        params.put("refrence", "");

        // The language must be non-null, since a switch on a null String throws
        // NullPointerException; "Tamil" maps to "3", while any name not listed, such as "Hindi",
        // falls to the default "2".
        switch(this.activity.language) {
            case "Bengali": {
                params.put("language", "5");
                break;
            }
            case "Bhojpuri": {
                params.put("language", "12");
                break;
            }
            case "English": {
                params.put("language", "1");
                break;
            }
            case "Gujrati": {
                params.put("language", "8");
                break;
            }
            case "Haryanvi": {
                params.put("language", "13");
                break;
            }
            case "Kannada": {
                params.put("language", "6");
                break;
            }
            case "Malayalam": {
                params.put("language", "7");
                break;
            }
            case "Marathi": {
                params.put("language", "9");
                break;
            }
            case "Oriya": {
                params.put("language", "11");
                break;
            }
            case "Punjabi": {
                params.put("language", "10");
                break;
            }
            case "Sinhala": {
                params.put("language", "14");
                break;
            }
            case "Tamil": {
                params.put("language", "3");
                break;
            }
            case "Telugu": {
                params.put("language", "4");
                break;
            }
            default: {
                params.put("language", "2");
                break;
            }
        }

        params.put("android_did", this.activity.androidId);
        // click_id is left out entirely when the stored "utm" value is null or empty, rather than
        // sent blank.
        String utm = (String)Paper.book().read("utm");
        if(utm != null && !utm.isEmpty()) {
            params.put("click_id", utm);
        }

        params.put("user_ip", this.activity.ipAddress);
        return params;
    }

    /**
     * Parsing is left to StringRequest, which decodes the body using the charset from the response
     * headers.
     */
    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        int statusCode = response.statusCode;
        return super.parseNetworkResponse(response);
    }
}

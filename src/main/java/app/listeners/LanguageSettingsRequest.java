/*
 * Volley string request that reports a language change. Its body has activity "settings_changed"
 * and a numeric code for the page's selectedLanguage. Its headers come from JsonUtils.getHeaders
 * for the page, and parsing is left to StringRequest.
 */
package app.listeners;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.dorvovik.dorvovik.ChooseLanguagePage;

import app.util.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class LanguageSettingsRequest extends StringRequest {
    public final ChooseLanguagePage page;

    public LanguageSettingsRequest(ChooseLanguagePage page, int method, String url,
                            Response.Listener responseListener,
                            Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.page = page;

    }

    @Override
    public Map<String, String> getParams() {
        final Map<String, String> parms = new HashMap<>();
        parms.put("activity", "settings_changed");
        final String selectedLanguage = page.selectedLanguage;
        // There is no default branch, so a name outside the list, such as "Gujarati", sends no
        // language parameter; "Hindi" maps to "2". A null selectedLanguage throws
        // NullPointerException in the switch.
        switch (selectedLanguage) {
            case "Hindi":
                parms.put("language", "2");
                break;
            case "Punjabi":
                parms.put("language", "10");
                break;
            case "English":
                parms.put("language", "1");
                break;
            case "Bengali":
                parms.put("language", "5");
                break;
            case "Gujrati":
                parms.put("language", "8");
                break;
            case "Kannada":
                parms.put("language", "6");
                break;
            case "Tamil":
                parms.put("language", "3");
                break;
            case "Oriya":
                parms.put("language", "11");
                break;
            case "Telugu":
                parms.put("language", "4");
                break;
            case "Malayalam":
                parms.put("language", "7");
                break;
            case "Marathi":
                parms.put("language", "9");
                break;
            case "Bhojpuri":
                parms.put("language", "12");
                break;
            case "Haryanvi":
                parms.put("language", "13");
                break;
            case "Sinhala":
                parms.put("language", "14");
                break;
        }
        return parms;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }

    /**
     * Headers are built again for each request from the page; the login request does not override
     * getHeaders.
     */
    @Override
    public Map<String, String> getHeaders() {
        return JsonUtils.getHeaders(page);
    }

}

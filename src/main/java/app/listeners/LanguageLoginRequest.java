/*
 * Volley string request that sends the login form for the language chooser. Volley calls getParams
 * to build the body. The body holds a fixed activity value, empty profile fields and a numeric
 * language code for the page's selectedLanguage. It also holds the device id, an optional click_id
 * from Paper's utm entry and the page's IP address. The same map goes to page.sendErrorLog and the
 * debug log before it is returned, and parseNetworkResponse defers to StringRequest.
 */
package app.listeners;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.dorvovik.dorvovik.ChooseLanguagePage;

import timber.log.Timber;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the page so that the language, device id and IP are read when Volley builds the body, not
 * when the request is made.
 */
public class LanguageLoginRequest extends StringRequest {

    public final ChooseLanguagePage page;

    public LanguageLoginRequest(ChooseLanguagePage chooseLanguagePage,
                         int method, String url, final Response.Listener responseListener,
                         final Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        page = chooseLanguagePage;
    }

    @Override
    public Map<String, String> getParams() {
        final Map<String, String> parms = new HashMap<>();
        parms.put("activity", "android_login");
        parms.put("profile_pic", "");
        parms.put("name", "");
        parms.put("categories", "");
        parms.put("bio", "");
        parms.put("about", "");
        parms.put("extra_data", "");
        parms.put("refrence", "");
        final String language = page.selectedLanguage;
        // Matching is exact and case-sensitive. Any name not listed, such as "Hindi" or
        // "Gujarati", gets the default code "2", while "Gujrati" gets "8". A null selectedLanguage
        // throws NullPointerException in the switch.
        switch(language) {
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
            default:
                parms.put("language", "2");
                break;
        }
        parms.put("android_did", page.android_id);
        final String utm = Paper.book().read("utm");
        // click_id is added only when Paper holds a non-empty utm value; otherwise the key is left
        // out.
        if (utm != null && !utm.isEmpty()) {
            parms.put("click_id", utm);
        }
        parms.put("user_ip", page.ipAddress);

        // The whole map, with device id and IP, goes to sendErrorLog each time the body is built.
        page.sendErrorLog(parms.toString());
        Timber.tag("ChooseLangAct").d("getParams: %s", parms.toString());
        return parms;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        final int code = response.statusCode;

        return super.parseNetworkResponse(response);
    }
}

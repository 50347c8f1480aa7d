/*
 * Volley string request that posts the basic-info form; its headers carry the stored access token
 * and its body is built from fields on the owning BasicInfoPage.
 */
package app.kyc;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import app.util.helpers.AppHelpers;

import com.dorvovik.dorvovik.KYC.BasicInfoPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class BasicInfoRequest extends StringRequest {
    public final BasicInfoPage page;

    public BasicInfoRequest(BasicInfoPage page, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.page = page;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The token is read from Paper's default book on every call, so a token saved after
        // construction is still used; a null or empty token sends no Authorization header.
        String token = (String) Paper.book().read("access_token");
        HashMap<String, String> headers = new HashMap<>();
        if (token != null && !token.isEmpty()) {
            AppHelpers.putConcatenated("Bearer ", token, headers, "Authorization");
        }

        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        // Values are read from the page when Volley builds the body, not when the request is
        // created, so the page fields must be set before the queue sends it.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("first_name", page.firstName);
        params.put("middle_name", page.middleName);
        params.put("last_name", page.lastName);
        params.put("d_o_b", page.dobValue);
        params.put("mobile_no", page.phone);
        params.put("email", page.email);
        return params;
    }
}

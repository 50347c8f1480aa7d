/*
 * Volley string request that reports a change to a ParticularCategoryPage's followed categories,
 * sending the page's comma-separated ids as form parameters and a bearer token header when a token
 * is stored.
 */
package app.category;

import app.util.helpers.AppHelpers;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvovik.dorvovik.particular_category.ParticularCategoryPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class CategorySettingsRequest extends StringRequest {
    public final ParticularCategoryPage page;

    public CategorySettingsRequest(ParticularCategoryPage owner, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.page = owner;
    }

    @Override
    public Map<String, String> getParams() {
        // Read when Volley builds the body, so the ids sent are those the page holds at send time,
        // not at construction.
        Map<String, String> params = AppHelpers.singleEntryMap("activity", "settings_changed");
        params.put("categories", this.page.followedIdsCsv);
        return params;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() {
        String token = (String) Paper.book().read("access_token");
        HashMap<String, String> headers = new HashMap<>();
        // A null or empty stored token sends no Authorization header; otherwise the header is
        // "Bearer " followed by the token.
        if (!(token == null || token.isEmpty())) {
            AppHelpers.putConcatenated("Bearer ", token, headers, "Authorization");
        }
        return headers;
    }
}

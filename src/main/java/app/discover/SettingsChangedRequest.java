package app.discover;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

import app.util.helpers.AppHelpers;

/**
 * Reports a category-settings change; the categories value is the fragment's categoryIds string,
 * empty by default.
 */
public class SettingsChangedRequest extends StringRequest {
    public final CategoryFragment fragment;

    public SettingsChangedRequest(CategoryFragment fragment, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    /**
     * Creates the request headers.
     * @return headers containing the bearer access token when the user has one
     */
    @Override
    public Map<String, String> getHeaders() {
        String accessToken = Paper.book().read("access_token");
        HashMap<String, String> headers = new HashMap<>();

        // The Authorization header is left out when no access token is stored, so the call goes
        // anonymous.
        if (accessToken != null && !accessToken.isEmpty())
            AppHelpers.putConcatenated("Bearer ", accessToken, headers, "Authorization");

        return headers;
    }

    /**
     * Creates the request parameters reporting the changed category settings.
     * @return params map with the activity type and the selected category ids
     */
    @Override
    public Map<String, String> getParams() {
        // The map comes from a helper and must be mutable, since the categories entry is added to
        // it.
        Map<String, String> params = AppHelpers.singleEntryMap("activity", "settings_changed");
        params.put("categories", fragment.categoryIds);
        return params;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }
}

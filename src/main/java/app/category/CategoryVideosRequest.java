/*
 * Volley string request for one page of a category's videos. Its form parameters carry the page's
 * current page number, its category id and the language id from preferences. Its headers carry a
 * bearer token when one is stored.
 */
package app.category;

import app.util.FeedJsonParser;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvovik.dorvovik.particular_category.ParticularCategoryPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class CategoryVideosRequest extends StringRequest {
    public final ParticularCategoryPage page;

    public CategoryVideosRequest(ParticularCategoryPage owner, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.page = owner;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        // Values are read when Volley asks for the body, so a pageNumber of 2 is sent as "2" even
        // if it changed after construction.
        params.put("page", "" + this.page.pageNumber);
        params.put("category_id", this.page.categoryId);
        params.put("language_id", FeedJsonParser.languageIdFromPrefs(this.page));
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        String token = (String) Paper.book().read("access_token");
        Map<String, String> headers = new HashMap<>();
        // With no stored token the request goes out with an empty header map.
        if (!(token == null || token.isEmpty())) {
            headers.put("Authorization", "Bearer " + token);
            Timber.tag("ParticCatAct").d("getHeaders: Authorization header set");
        }
        return headers;
    }
}

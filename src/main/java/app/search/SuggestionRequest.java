/*
 * A Volley string request for search suggestions whose headers come from JsonUtils.getHeaders for
 * the page, built each time Volley asks for them.
 */
package app.search;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.dorvovik.dorvovik.search.SearchResultsPage;

import java.util.Map;
import app.util.json.JsonUtils;

public class SuggestionRequest extends StringRequest {
    public final SearchResultsPage page;

    public SuggestionRequest(SearchResultsPage page, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.page = page;
    }

    @Override
    public Map<String, String> getHeaders() {
        return JsonUtils.getHeaders(this.page);
    }
}

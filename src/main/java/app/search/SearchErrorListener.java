/*
 * Volley error listener used for search suggestion requests: it hides the page's progress bar,
 * then hands the error to AppUtils.logVolleyResponse with the "SearchResultsActivity" tag.
 */
package app.search;

import android.view.View;
import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dorvovik.dorvovik.search.SearchResultsPage;

public final class SearchErrorListener implements Response.ErrorListener {
    public final SearchResultsPage page;

    @Override
    public final void onErrorResponse(VolleyError error) {
        final SearchResultsPage page = this.page;
        page.progressBar.setVisibility(View.GONE);
        AppUtils.logVolleyResponse(error, "SearchResultsActivity");
    }

    public SearchErrorListener(SearchResultsPage page) {
        super();
        this.page = page;
    }
}

/*
 * Volley error callback for SearchFragment: shows the error card only while no results are listed,
 * so a failure on a later page keeps the current list, then hides the progress bar and logs the
 * error.
 */
package app.match.search;

import android.view.View;

import app.util.AppUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SearchErrorListener implements Response.ErrorListener {
    public final SearchFragment fragment;

    public SearchErrorListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        SearchFragment fragment = this.fragment;
        if (fragment.searchResults.size() == 0) {
            fragment.errorCard.setVisibility(View.VISIBLE);
        }
        fragment.progressBar.setVisibility(View.GONE);
        AppUtils.logVolleyError(volleyError);
    }
}

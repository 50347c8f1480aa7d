/*
 * Handles a failed combined search by making the progress bar invisible and logging the error
 * under the SearchAllFragment tag. Invisible keeps the bar's layout space, unlike GONE.
 */
package app.match.search;

import android.view.View;
import app.util.AppUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SearchAllErrorListener implements Response.ErrorListener {
    public final SearchAllFragment fragment;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        this.fragment.progressBar.setVisibility(View.INVISIBLE);
        AppUtils.logVolleyResponse(volleyError, "SearchAllFragment");
    }

    public SearchAllErrorListener(SearchAllFragment searchAllFragment) {
        this.fragment = searchAllFragment;
    }
}

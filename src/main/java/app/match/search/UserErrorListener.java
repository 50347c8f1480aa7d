/*
 * Handles a failed user search request. The error card appears only when no users are listed yet,
 * so a failing later page leaves the shown rows on screen without it. The spinner is hidden and
 * the error logged.
 */
package app.match.search;

import android.view.View;
import app.util.AppUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class UserErrorListener implements Response.ErrorListener {
    public final SearchUserFragment fragment;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        SearchUserFragment searchUserFragment = this.fragment;
        if (searchUserFragment.userItems.size() == 0) {
            searchUserFragment.errorCard.setVisibility(View.VISIBLE);
        }
        searchUserFragment.progressBar.setVisibility(View.GONE);
        AppUtils.logVolleyError(volleyError);
    }

    public UserErrorListener(SearchUserFragment searchUserFragment) {
        this.fragment = searchUserFragment;
    }
}

/*
 * Handles a failed hashtag search request. The error card appears only when no hashtags are listed
 * yet, so a failing later page leaves the shown rows on screen without it. The spinner is hidden
 * and the error logged.
 */
package app.match.search;

import android.view.View;
import app.util.AppUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class HashtagErrorListener implements Response.ErrorListener {
    public final SearchHashtagFragment fragment;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        SearchHashtagFragment searchHashtagFragment = this.fragment;
        if (searchHashtagFragment.hashtagItems.size() == 0) {
            searchHashtagFragment.errorCard.setVisibility(View.VISIBLE);
        }
        searchHashtagFragment.progressBar.setVisibility(View.GONE);
        AppUtils.logVolleyError(volleyError);
    }

    public HashtagErrorListener(SearchHashtagFragment searchHashtagFragment) {
        this.fragment = searchHashtagFragment;
    }
}

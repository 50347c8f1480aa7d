/*
 * Restarts the hashtag search from page 1 when retry is tapped. It hides the error card and clears
 * isLoading, undoing the end-of-paging flag the response listener sets, before fetchHashtags runs
 * again.
 */
package app.match.search;

import android.view.View;

public final class HashtagRetryClickListener implements View.OnClickListener {
    public final SearchHashtagFragment fragment;

    @Override
    public final void onClick(View view) {
        SearchHashtagFragment searchHashtagFragment = this.fragment;
        searchHashtagFragment.errorCard.setVisibility(View.GONE);
        searchHashtagFragment.page = 1;
        searchHashtagFragment.isLoading = false;
        searchHashtagFragment.fetchHashtags();
    }

    public HashtagRetryClickListener(SearchHashtagFragment searchHashtagFragment) {
        this.fragment = searchHashtagFragment;
    }
}

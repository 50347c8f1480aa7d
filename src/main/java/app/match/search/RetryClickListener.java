/*
 * Retry button handler for SearchFragment: hides the error card, restarts paging from page 1 with
 * the last-page flag cleared, then reloads the search results.
 */
package app.match.search;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final SearchFragment fragment;

    public RetryClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SearchFragment fragment = this.fragment;
        fragment.errorCard.setVisibility(View.GONE);
        fragment.page = 1;
        fragment.isLastPage = false;
        fragment.loadSearchResults();
    }
}

/*
 * Swaps the search hint when focus changes. When focus arrives while the search results list is
 * hidden, it loads recent searches and shows suggestions.
 */
package app.download;

import android.view.View;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.activity.ChallengePage;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final ChallengePage page;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ChallengePage page = this.page;
        if (hasFocus) {
            page.searchView.setQueryHint("");
        } else {
            page.searchView.setQueryHint(page.getResources().getString(R.string.search_by_speaking));
        }
        // The non-short-circuit & reads searchedTextRv's visibility even when focus is lost, so
        // that view must not be null.
        if (hasFocus & ( page.searchedTextRv.getVisibility() == View.GONE || page.searchedTextRv.getVisibility() == View.INVISIBLE)) {
            page.loadRecentSearches();
            page.showSuggestions();
        }
    }

    public SearchFocusListener(ChallengePage page) {
        this.page = page;
    }

}

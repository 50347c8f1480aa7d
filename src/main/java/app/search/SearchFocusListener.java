/*
 * Reacts to focus changes on the page's search view: it clears the hint while focused and restores
 * the spoken-search hint when focus leaves, and on gaining focus it reveals the suggestion list
 * while hiding the app bar.
 */
package app.search;

import android.view.View;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.search.SearchResultsPage;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final SearchResultsPage page;

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        boolean showSuggestions;
        SearchResultsPage page = this.page;
        if(hasFocus) {
            page.searchView.setQueryHint("");
        }
        else {
            page.searchView.setQueryHint(page.getResources().getString(R.string.search_by_speaking));
        }

        // Suggestions show only when focus is gained and the list is GONE or INVISIBLE.
        if(!hasFocus || page.searchedTextRecycler.getVisibility() != View.GONE && page.searchedTextRecycler.getVisibility() != View.INVISIBLE) {
            showSuggestions = false;
        }
        else {
            showSuggestions = true;
        }

        if(showSuggestions) {
            page.appBarLayout.setVisibility(View.INVISIBLE);
            page.searchedTextRecycler.setVisibility(View.VISIBLE);
        }
    }

    public SearchFocusListener(SearchResultsPage page) {
        super();
        this.page = page;
    }
}

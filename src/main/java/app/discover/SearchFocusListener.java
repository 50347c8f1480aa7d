/*
 * Adjusts the search field as it gains or loses focus. The spoken-search hint is hidden while the
 * field has focus and restored when it loses focus. Gaining focus while the results list is hidden
 * refills the list from saved history and then shows it.
 */
package app.discover;

import android.view.View;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.discover.DiscoverPage;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final DiscoverPage page;

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.page.searchView.setQueryHint("");
        } else {
            this.page.searchView.setQueryHint(this.page.getResources().getString(R.string.search_by_speaking));
        }

        // Non-short-circuit & is harmless here; history is
        // restored only when the results list is hidden.
        if (hasFocus & (this.page.searchResultsList.getVisibility() == View.GONE || this.page.searchResultsList.getVisibility() == View.INVISIBLE)) {
            this.page.restoreSearchHistory();
            this.page.showSearchResults();
        }

    }

    public SearchFocusListener(DiscoverPage page) {
        this.page = page;
    }
}

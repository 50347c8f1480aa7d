/*
 * Drives search text input: each change toggles the app bar and, from three characters up,
 * requests server suggestions, while shorter text clears them. Submitting records the query,
 * stores it in search history and starts the search, or shows a slow-connection toast when
 * offline.
 */
package app.search;

import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import app.model.Keyword;
import app.util.AppUtils;
import app.util.JarvisUtils;


import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.search.SearchResultsPage;

public class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final SearchResultsPage page;

    public SearchQueryListener(SearchResultsPage page) {
        this.page = page;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        if(!query.isEmpty()) {
            this.page.appBarLayout.setVisibility(View.INVISIBLE);
        }
        else {
            this.page.appBarLayout.setVisibility(View.VISIBLE);
        }

        // Example: "ab" clears the list and sends nothing; "abc" sends a GET (method 0) whose
        // listener keeps "abc" to filter history.
        if(query.length() >= 3) {
            // The query is encoded into the URL; each call sends its own request, and
            // responses can arrive in any order.
            AppUtils.getSharedRequestQueue(this.page).add(new SuggestionRequest(this.page, 0, "https://www.videoshare.example/api/v1/get_search_suggestion/?term=" + Uri.encode(query), new SuggestionResponseListener(this.page, query), new SearchErrorListener(this.page)));
            return true;
        }

        this.page.displayedItems.clear();
        this.page.searchResultsAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The raw query is recorded before trimming, while history and the search use the trimmed
        // text.
        JarvisUtils.getUserActions(this.page.getApplicationContext()).recordInput(query);
        this.page.hideKeyboard();
        if(this.page.isInternetAvailable()) {
            String trimmed = query.trim();
            if(!AppUtils.containsById(this.page.searchHistory, trimmed)) {
                // New entries go to the front, built with 1 as the second Keyword argument while
                // server suggestions use 0.
                this.page.searchHistory.add(0, new Keyword(trimmed, 1));
                this.page.saveSearchHistory();
            }

            this.page.saveSearchHistory();
            this.page.setSearchQuery(trimmed);
            return true;
        }

        this.page.showToast(this.page.getResources().getString(R.string.oops_seems_your_internet_connection_is_too_slow_please_wait_for_a_moment_and_retry_enjoying_your_favorite_app));
        return true;
    }
}

/*
 * Applies the text currently in the page's search view as the active search query when its view is
 * clicked.
 */
package app.search;

import android.view.View;

import com.dorvovik.dorvovik.search.SearchResultsPage;

public final class SearchClickListener implements View.OnClickListener {
    public final SearchResultsPage page;

    @Override
    public final void onClick(View v) {
        final SearchResultsPage page = this.page;
        // Any exception, such as a null search view, is printed and ignored.
        try {
            page.setSearchQuery(page.searchView.getQuery().toString());
        }
        catch(Exception e) {
            e.printStackTrace();
        }

    }

    public SearchClickListener(SearchResultsPage page) {
        super();
        this.page = page;
    }
}

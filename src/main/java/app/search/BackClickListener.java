/*
 * Forwards any click on its view to the search results page's onBackPressed.
 */
package app.search;

import android.view.View;

import com.dorvovik.dorvovik.search.SearchResultsPage;

public final class BackClickListener implements View.OnClickListener {
    public final SearchResultsPage page;

    @Override
    public final void onClick(View v) {
        final SearchResultsPage page = this.page;
        page.onBackPressed();
    }

    public BackClickListener(SearchResultsPage page) {
        super();
        this.page = page;
    }
}

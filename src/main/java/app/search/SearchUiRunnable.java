/*
 * Shows the upload banner on the search results page with the given text as its title and makes
 * the close and retry buttons visible, skipping any of these views that is null.
 */
package app.search;

import android.view.View;
import com.dorvovik.dorvovik.search.SearchResultsPage;

public final class SearchUiRunnable implements Runnable {
    public final SearchResultsPage page;
    public final String query;

    @Override
    public final void run() {
        final SearchResultsPage page = this.page;
        final String query = this.query;
        // The banner is shown only when it is currently gone.
        if(page.downloadProgressLayout != null && page.downloadProgressLayout.getVisibility() == View.GONE) {
            page.downloadProgressLayout.setVisibility(View.VISIBLE);
        }

        if(page.upperTitle != null) {
            page.upperTitle.setText(query);
        }

        if(page.closeButton != null) {
            page.closeButton.setVisibility(View.VISIBLE);
        }

        // UploadClickListener hides these same buttons and the banner again.
        if(page.retryButton != null) {
            page.retryButton.setVisibility(View.VISIBLE);
        }
    }

    public SearchUiRunnable(SearchResultsPage page, String query) {
        super();
        this.page = page;
        this.query = query;
    }
}

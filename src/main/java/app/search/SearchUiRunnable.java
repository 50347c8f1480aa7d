package app.search;

import com.dorvovik.dorvovik.search.SearchResultsPage;

/**
 * Shows the upload progress banner with the query as its title, along with its close and retry
 * buttons.
 */
public final class SearchUiRunnable implements Runnable {
    public final SearchResultsPage page;
    public final String query;

    @Override
    public final void run() {
        final SearchResultsPage page = this.page;
        final String query = this.query;
        // 8 is View.GONE and 0 is View.VISIBLE; the banner is shown only when it is currently
        // gone.
        if(page.downloadProgressLayout != null && page.downloadProgressLayout.getVisibility() == 8) {
            page.downloadProgressLayout.setVisibility(0);
        }

        if(page.upperTitle != null) {
            page.upperTitle.setText(query);
        }

        if(page.closeButton != null) {
            page.closeButton.setVisibility(0);
        }

        if(page.retryButton != null) {
            page.retryButton.setVisibility(0);
        }
    }

    public SearchUiRunnable(SearchResultsPage page, String query) {
        super();
        this.page = page;
        this.query = query;
    }
}

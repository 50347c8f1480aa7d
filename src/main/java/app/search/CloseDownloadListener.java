/*
 * Dismisses the upload banner on the search results page by storing "close_download" as "yes" and
 * hiding the banner layout when it exists.
 */
package app.search;

import android.view.View;

import com.dorvovik.dorvovik.search.SearchResultsPage;

import io.paperdb.Paper;

public final class CloseDownloadListener implements View.OnClickListener {
    public final SearchResultsPage page;

    @Override
    public final void onClick(View v) {
        final SearchResultsPage page = this.page;
        // UploadClickListener sets this back to "no" when it starts an upload.
        Paper.book().write("close_download", "yes");
        if(page.downloadProgressLayout != null) {
            page.downloadProgressLayout.setVisibility(View.GONE);
        }

    }

    public CloseDownloadListener(SearchResultsPage page) {
        super();
        this.page = page;
    }
}

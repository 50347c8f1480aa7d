/*
 * Starts voice input for search: when online it launches the page's speech intent for a result,
 * otherwise it shows the slow-connection toast.
 */
package app.search;

import android.view.View;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.search.SearchResultsPage;

public final class VoiceSearchClickListener implements View.OnClickListener {
    public final SearchResultsPage page;

    @Override
    public final void onClick(View v) {
        final SearchResultsPage page = this.page;
        if(page.isInternetAvailable()) {
            try {
                // The result returns to the page tagged with request code 201; failures such as no
                // activity able to handle the intent are printed and ignored.
                page.startActivityForResult(page.speechIntent, 201);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        else {
            page.showToast(page.getResources().getString(R.string.oops_seems_your_internet_connection_is_too_slow_please_wait_for_a_moment_and_retry_enjoying_your_favorite_app));
        }

    }

    public VoiceSearchClickListener(SearchResultsPage page) {
        super();
        this.page = page;
    }
}

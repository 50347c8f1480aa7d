package app.discover;

import android.view.View;

import com.dorvovik.dorvovik.discover.DiscoverPage;

/**
 * Retries loading the sub categories on the discover page.
 */
public final class RetryDiscoverClickListener
implements View.OnClickListener {
    public final DiscoverPage page;

    @Override
    public final void onClick(View view) {
        this.page.loadSubCategories();
    }

    public RetryDiscoverClickListener(DiscoverPage discoverPage) {
        this.page = discoverPage;
    }
}

/*
 * Handles a failed category load by logging the error, hiding the DiscoverPage's progress bar and
 * showing its retry layout.
 */
package app.discover;

import android.view.View;
import com.dorvovik.dorvovik.discover.DiscoverPage;

import java.util.Objects;

import app.util.AppUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class DiscoverCategoryErrorListener implements Response.ErrorListener {
    public final DiscoverPage discoverPage;

    public DiscoverCategoryErrorListener(DiscoverPage discoverPage2) {
        this.discoverPage = discoverPage2;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        DiscoverPage discoverPage2 = this.discoverPage;
        // Throws NullPointerException when built without a page, before any view is touched.
        Objects.requireNonNull(discoverPage2);
        timber.log.Timber.tag("DiscoverActi").e("loadCategory onErrorResponse %s", volleyError.toString());
        // The spinner is hidden and the retry layout shown together, so this path never leaves
        // both visible.
        discoverPage2.progressBar.setVisibility(View.GONE);
        discoverPage2.retryLayout.setVisibility(View.VISIBLE);
        AppUtils.logVolleyError(volleyError);
    }
}

/*
 * Error handler for the category-details request of a ParticularCategoryPage: it hides the page's
 * progress GIF and bar, clears its loading flag, then logs the Volley error.
 */
package app.category;

import android.view.View;
import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.particular_category.ParticularCategoryPage;

import timber.log.Timber;

public final class CategoryDetailsErrorListener implements Response.ErrorListener {
    public final ParticularCategoryPage page;

    public CategoryDetailsErrorListener(ParticularCategoryPage page2) {
        this.page = page2;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        ParticularCategoryPage page2 = this.page;
        page2.progressGif.setVisibility(View.INVISIBLE);
        page2.progressBar.setVisibility(View.INVISIBLE);
        page2.loading = false;
        AppUtils.logVolleyResponse(volleyError, "ParticCatAct");
        // The error is logged twice, once through the shared AppUtils helper and once as its
        // string form under the same tag.
        Timber.tag("ParticCatAct").e("onErrorResponse: %s", volleyError.toString());
    }
}

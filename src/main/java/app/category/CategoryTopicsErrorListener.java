/*
 * Error handler for a ParticularCategoryPage request that clears the page's loading flag and
 * re-enables its follow button, without hiding the progress views or logging the error.
 */
package app.category;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.particular_category.ParticularCategoryPage;

public final class CategoryTopicsErrorListener implements Response.ErrorListener {
    public final ParticularCategoryPage page;

    public CategoryTopicsErrorListener(ParticularCategoryPage page2) {
        this.page = page2;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        ParticularCategoryPage page2 = this.page;
        page2.loading = false;
        page2.followButton.setEnabled(true);
    }
}

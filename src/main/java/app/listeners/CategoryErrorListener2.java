/*
 * Volley error callback for the category page that shows a short toast and hides the progress bar.
 */
package app.listeners;

import android.view.View;
import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.CategoryPage;

public final class CategoryErrorListener2 implements Response.ErrorListener {
    public final CategoryPage page;

    public CategoryErrorListener2(CategoryPage categoryPage) {
        this.page = categoryPage;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // The page stays open, so the user sees the toast over whatever the list already shows.
        AppUtils.showShortToast(page, "Having trouble getting to ExampleApp");
        page.progressBar.setVisibility(View.GONE);
    }
}

package app.listeners;

import android.view.View;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dorvovik.dorvovik.CategoryPage;

/**
 * Volley error callback for the category request; it only hides the spinner.
 */
public final class CategoryErrorListener implements Response.ErrorListener {
    public final CategoryPage page;

    public CategoryErrorListener(CategoryPage categoryPage) {
        this.page = categoryPage;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // Hidden with GONE, so the spinner also stops taking layout space.
        this.page.progressBar.setVisibility(View.GONE);
    }
}

/*
 * Error handler for the request that sends a ParticularCategoryPage's followed categories: it
 * hides both progress views, clears the loading flag and logs the Volley error.
 */
package app.category;

import android.view.View;
import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.particular_category.ParticularCategoryPage;

public final class CategoryFollowErrorListener implements Response.ErrorListener {
    public final ParticularCategoryPage page;

    public CategoryFollowErrorListener(ParticularCategoryPage page2) {
        this.page = page2;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        ParticularCategoryPage page2 = this.page;
        page2.progressGif.setVisibility(View.INVISIBLE);
        page2.progressBar.setVisibility(View.INVISIBLE);
        // The follow button's enabled state and the stored followed ids are left unchanged here.
        page2.loading = false;
        AppUtils.logVolleyResponse(volleyError, "ParticCatAct");
    }
}

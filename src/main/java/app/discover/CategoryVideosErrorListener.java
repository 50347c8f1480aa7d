/*
 * Undoes the loading state after a failed category videos request. Both progress bars are hidden,
 * isLoading is cleared so a later scroll can request again, and the error is logged.
 */
package app.discover;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.util.AppUtils;

public final class CategoryVideosErrorListener implements Response.ErrorListener {
    public final CategoryFragment fragment;

    @Override
    public final void onErrorResponse(VolleyError error) {
        this.fragment.progressBar.setVisibility(View.INVISIBLE);
        this.fragment.loadingProgress.setVisibility(View.INVISIBLE);
        // Mirrors loadCatVideos, which adds the placeholder only when pageNumber is above 1.
        if (this.fragment.pageNumber > 1) {
            this.fragment.categoryVideosAdapter.removeLoadingItem();
        }

        this.fragment.isLoading = false;
        AppUtils.logVolleyError(error);
    }

    public CategoryVideosErrorListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }
}

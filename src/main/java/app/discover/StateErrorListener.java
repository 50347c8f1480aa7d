package app.discover;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.util.AppUtils;

/**
 * On a category request error, shows the retry view and clears the loading state.
 */
public final class StateErrorListener
implements Response.ErrorListener {
    public final CategoryFragment state;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        CategoryFragment state = this.state;
        // Guarded so a missing view still lets loading be cleared below.
        try {
            state.errorLayout.setVisibility(0);
            state.progressBar.setVisibility(4);
            state.loadingProgress.setVisibility(4);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        state.isLoading = false;
        AppUtils.logVolleyError(volleyError);
    }

    public StateErrorListener(CategoryFragment categoryFragment) {
        this.state = categoryFragment;
    }
}

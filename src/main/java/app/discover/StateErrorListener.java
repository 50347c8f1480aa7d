/*
 * Handles a failed category request. It shows the error layout, hides both progress indicators,
 * clears the loading flag and logs the Volley error.
 */
package app.discover;

import android.view.View;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.util.AppUtils;

public final class StateErrorListener
implements Response.ErrorListener {
    public final CategoryFragment state;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        CategoryFragment state = this.state;
        try {
            state.errorLayout.setVisibility(View.VISIBLE);
            state.progressBar.setVisibility(View.INVISIBLE);
            state.loadingProgress.setVisibility(View.INVISIBLE);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        // The flag is reset outside the try block, so a missing view cannot leave the fragment
        // stuck in its loading state.
        state.isLoading = false;
        AppUtils.logVolleyError(volleyError);
    }

    public StateErrorListener(CategoryFragment categoryFragment) {
        this.state = categoryFragment;
    }
}

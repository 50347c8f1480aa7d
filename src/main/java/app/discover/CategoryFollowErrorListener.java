/*
 * When a follow request fails, clears the fragment's loading flag and re-enables the follow
 * button, leaving its label and style as they were.
 */
package app.discover;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class CategoryFollowErrorListener implements Response.ErrorListener {
    public final CategoryFragment fragment;

    @Override
    public final void onErrorResponse(VolleyError error) {
        this.fragment.isLoading = false;
        this.fragment.followButton.setEnabled(true);
    }

    public CategoryFollowErrorListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }
}

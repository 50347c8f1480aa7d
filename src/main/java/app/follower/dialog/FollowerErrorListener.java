/*
 * Handles a failed follower request: it logs the error and shows the error card only when no users
 * are loaded yet, so a failure on a later page keeps the rows already shown; then it ends the
 * loading state.
 */
package app.follower.dialog;

import android.view.View;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class FollowerErrorListener implements Response.ErrorListener {
    public final FollowerDialogFragment fragment;

    @Override
    public final void onErrorResponse(VolleyError it) {
        AppUtils.logVolleyResponse(it, "FollowerDialog");
        if (fragment.followers.size() == 0) {
            fragment.errorCard.setVisibility(View.VISIBLE);
        }
        fragment.isLoading = false;
        fragment.progressBar.setVisibility(View.GONE);
    }

    public FollowerErrorListener(FollowerDialogFragment fragment) {
        this.fragment = fragment;

    }
}

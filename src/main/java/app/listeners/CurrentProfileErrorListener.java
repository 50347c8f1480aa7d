/*
 * Error listener for the current user's video feed requests. It clears the loading flag, hides the
 * spinner and logs the error.
 */
package app.listeners;

import android.view.View;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dorvovik.dorvovik.CurrentUserProfilePage;

public final class CurrentProfileErrorListener implements Response.ErrorListener {

    public final CurrentUserProfilePage  activity;

    public CurrentProfileErrorListener(CurrentUserProfilePage activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        CurrentUserProfilePage activity = this.activity;
        // The empty view is shown only when no videos are loaded yet, so a failure on a later page
        // leaves the videos already shown in place.
        if (activity.videoList.size() == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
        }

        // Resetting isLoading allows a later load request to start again.
        activity.isLoading = false;
        activity.progressBar.setVisibility(View.GONE);
        AppUtils.logVolleyError(error);
    }
}

/*
 * Volley error listener for FollowingFeedFragment. It hides the comment progress indicator so that
 * it does not stay on screen after a failure, then logs the error.
 */
package app.feed;

import android.view.View;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorHandler implements Response.ErrorListener {
    public final FollowingFeedFragment page;

    public ErrorHandler(FollowingFeedFragment page) {
        this.page = page;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        page.commentProgress.setVisibility(View.GONE);
        AppUtils.logVolleyError(error);
    }
}

/*
 * Handles a failed request by clearing the fragment's pending-request flag and logging the error.
 */
package app.feed;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class RequestErrorListener implements Response.ErrorListener {
    public final FollowingFeedFragment fragment;

    public RequestErrorListener(FollowingFeedFragment followingfeedfragment) {
        this.fragment = followingfeedfragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
        // The flag is cleared first, so the fragment is no longer marked as pending even if
        // logging fails.
        fragment.isRequestPending = false;
        AppUtils.logVolleyError(volleyerror);
    }
}

/*
 * Handles a failed fetch by resuming the fragment's playback and then logging the Volley error.
 */
package app.feed;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class FetchErrorListener implements Response.ErrorListener {
    public final FollowingFeedFragment fragment;

    public FetchErrorListener(FollowingFeedFragment followingfeedfragment) {
        this.fragment = followingfeedfragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
        fragment.restorePlayback();
        AppUtils.logVolleyError(volleyerror);
    }
}

package app.feed;

import android.view.View;

import app.model.Video;
import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Shows the follow button again when the request fails.
 */
public final class LikeErrorListener implements Response.ErrorListener {
    public final FeedAdapter.VideoViewHolder holder;
    public final Video item;

    public LikeErrorListener(FeedAdapter.VideoViewHolder diffmHolder, Video diffmItem) {
        this.holder = diffmHolder;
        this.item = diffmItem;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
        // undo the optimistic change: the click only hid the follow button; the follow state, the
        // followed ids and the follower count were not changed, so they stay (and need no saving).
        holder.followButton.setVisibility(View.VISIBLE);
        // Clears the flag so the user can try again.
        holder.followInProgress = false;
        AppUtils.logVolleyError(volleyerror);
    }
}

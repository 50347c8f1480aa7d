/*
 * Volley error listener bound to a video row. It sets the holder's likeSent flag back to false and
 * logs the error through AppUtils.logVolleyError.
 */
package app.feed;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorDismissHandler implements Response.ErrorListener {
    public final FeedAdapter.VideoViewHolder holder;

    public ErrorDismissHandler(final FeedAdapter.VideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        FeedAdapter.VideoViewHolder holder = this.holder;
        {
            holder.likeSent = false;
            AppUtils.logVolleyError(error);
        }
    }
}

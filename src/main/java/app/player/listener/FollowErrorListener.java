/*
 * Volley error callback that clears the holder's likeSent flag and logs the failed request through
 * AppUtils.
 */
package app.player.listener;

import app.util.AppUtils;

public final class FollowErrorListener implements com.android.volley.Response.ErrorListener {
    public final PlayerAdapter.VideoHolder holder;

    @java.lang.Override()
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        holder.likeSent = false;
        AppUtils.logVolleyError(error);
    }

    public FollowErrorListener(PlayerAdapter.VideoHolder holder) {
        super();
        this.holder = holder;
    }
}

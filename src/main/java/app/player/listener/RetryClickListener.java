/*
 * Shows the follow button, hides the unfollow button and calls trackFollow again.
 */
package app.player.listener;

import android.view.View;

// Resets the state views and plays the given position again
public final class RetryClickListener implements android.view.View.OnClickListener {
    public final PlayerAdapter.VideoHolder holder;
    /**
     * Position captured at construction and passed unchanged to trackFollow.
     */
    public final int position;

    @java.lang.Override()
    public final void onClick(android.view.View it) {
        PlayerAdapter.VideoHolder holder = this.holder;
        int position = this.position;
        holder.followButton.setVisibility(View.VISIBLE);
        holder.unfollowButton.setVisibility(View.GONE);
        holder.trackFollow(position);
    }

    public RetryClickListener(PlayerAdapter.VideoHolder holder, int position) {
        super();
        this.holder = holder;
        this.position = position;
    }
}

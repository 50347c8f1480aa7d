/*
 * Click handler for a feed item that asks the owning fragment to show the up-next view for this
 * holder's position. When the adapter has no listener, it does nothing.
 */
package app.feed;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final FeedAdapter.VideoViewHolder holder;

    public ItemClickListener(FeedAdapter.VideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        FeedAdapter.VideoViewHolder holder = this.holder;
        FeedAdapter.ActionListener listener = holder.adapter.listener;
        if (listener != null) {
            int position = holder.position;
            ((FollowingFeedFragment) listener).showUpNext(position);
        }
    }
}

/*
 * Reply button handler for a video row. With autoPlay on it asks the listener fragment to
 * showShareDialog for the row's video, and otherwise to notifyFeedRefresh; with no listener
 * nothing happens.
 */
package app.feed;

import android.view.View;

import app.model.Video;

public final class ReplyClick implements View.OnClickListener {
  public final Video item;
  public final FeedAdapter.VideoViewHolder holder;

  public ReplyClick(final FeedAdapter.VideoViewHolder holder, final Video item) {
    this.holder = holder;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    FeedAdapter.VideoViewHolder holder = this.holder;
    Video item = this.item;
    FeedAdapter feedAdapter = holder.adapter;
    FeedAdapter.ActionListener listener = feedAdapter.listener;
    if (listener != null) {
      // The listener is cast to FollowingFeedFragment, so any other ActionListener type throws
      // ClassCastException.
      if (feedAdapter.autoPlay) {
        ((FollowingFeedFragment) listener).showShareDialog(item);
      } else {
        ((FollowingFeedFragment) listener).notifyFeedRefresh();
      }
    }
  }
}

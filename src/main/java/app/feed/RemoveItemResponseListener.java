/*
 * Success callback for a removal request. It drops the entry at selectedIndex from suggestionItems
 * and notifies the comment adapter that the row is gone. When a video holder is bound and the
 * current feed item's getPosition returns 102, it lowers that video's numeric duration field by
 * one and shows the result in the comment count text. Finally it clears the selection.
 */
package app.feed;

import app.model.Video;

import com.android.volley.Response;

public final class RemoveItemResponseListener implements Response.Listener {
  public final FollowingFeedFragment adapter;

  @Override public final void onResponse(Object obj) {
    FollowingFeedFragment adapter = this.adapter;
    // selectedIndex is read again for the notification, so it must not change between the removal
    // and notifyItemRemoved.
    adapter.suggestionItems.remove(adapter.selectedIndex);
    app.adapters.CommentAdapter playerAdapter = adapter.playerAdapter;
    int selected_index = adapter.selectedIndex;
    playerAdapter.notifyItemRemoved(selected_index);
    try {
      if (adapter.feedAdapter.videoHolder != null && adapter.feedItems.get(adapter.currentPosition).getPosition() == 102) {
        Video item_cast = (Video) adapter.feedItems.get(adapter.currentPosition);
        StringBuilder b1 = new StringBuilder();
        // duration must hold an integer string, so "12" becomes "11". A non-numeric value throws
        // here, and the exception is only printed.
        int i0 = Integer.parseInt(item_cast.duration);
        b1.append(i0-1);
        String s1 = b1.toString();
        item_cast.duration = s1;
        FeedAdapter.VideoViewHolder holder2 = adapter.feedAdapter.videoHolder;
        holder2.commentCountText.setText(s1);
      }
    } catch (Exception ex0) {
      ex0.printStackTrace();
    }
    // The selection is cleared even when the count update failed.
    adapter.clearSelectedComment();
  }

  public RemoveItemResponseListener(FollowingFeedFragment adapter) {
    this.adapter = adapter;
  }
}

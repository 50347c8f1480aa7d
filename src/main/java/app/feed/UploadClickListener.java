/*
 * Tap handler on a video holder that branches on the adapter's autoPlay flag. When the flag is
 * set, it opens UploadVideoPage with the holder's hashtags as the trending_hashtags_list extra.
 * Otherwise it asks the parent FollowingFeedFragment to refresh the feed, and does nothing when no
 * listener is attached.
 */
package app.feed;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.upload_video.UploadVideoPage;

public final class UploadClickListener implements View.OnClickListener {
  public final FeedAdapter.VideoViewHolder holder;

  @Override public final void onClick(View v) {
    Intent intent1;
    FeedAdapter.VideoViewHolder holder = this.holder;
    FeedAdapter adapter = holder.adapter;
    if (adapter.autoPlay) {
      FeedAdapter playerAdapter1 = holder.adapter;
      intent1 = new Intent(playerAdapter1.context, UploadVideoPage.class);
      playerAdapter1.context.startActivity(intent1.putExtra("trending_hashtags_list", holder.hashtags));
    } else {
      FeedAdapter.ActionListener listener = adapter.listener;
      if (listener != null) {
        // The listener must be a FollowingFeedFragment; any other ActionListener makes this cast
        // throw.
        FollowingFeedFragment parent = (FollowingFeedFragment) listener;
        parent.notifyFeedRefresh();
      }
    }
  }

  public UploadClickListener(FeedAdapter.VideoViewHolder holder) {
    this.holder = holder;
  }
}

/*
 * Follow button handler for a video row. When the adapter's autoPlay flag is set, it hides the
 * button, logs a follow analytics event for the video's author and sends a follow request on the
 * shared queue. Otherwise it asks the listener fragment for notifyFeedRefresh.
 */
package app.feed;

import android.view.View;

import app.util.AppUtils;
import app.analytics.WebEngageEvents;

import app.model.Video;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class FollowClick implements View.OnClickListener {
  public final FeedAdapter.VideoViewHolder holder;

  public FollowClick(FeedAdapter.VideoViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    FeedAdapter.VideoViewHolder holder = this.holder;
    FeedAdapter adapter = holder.adapter;
    if (adapter.autoPlay) {
      holder.followButton.setVisibility(View.GONE);
      int adapterPosition = holder.position;
      // holder.position indexes adapter.items, and the item there must be a Video or the cast
      // throws.
      Video item = (Video) adapter.items.get(adapterPosition);
      new WebEngageEvents().logUserFollowed(item.author);
      RequestQueue postRequestQueue = AppUtils.getSharedRequestQueue(adapter.context);
      Request<String> postRequest = new FollowRequest(holder, 1, "https://www.videos.example/api/v1/follow_user/", new LikeResponseListener(holder, item), new LikeErrorListener(holder, item), item);
      // isMuted works as a one-shot guard here: the first click sets it and sends, and later
      // clicks while it is true send nothing.
      if (!holder.isMuted) {
        holder.isMuted = true;
        try {
          // The arguments are a 10000 ms timeout, 0 retries and a backoff multiplier of 2.0, so a
          // timed-out follow is not resent.
          postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 2.0f));
        } catch (Exception e) {
          e.printStackTrace();
        }
        postRequestQueue.add(postRequest);
        return;
      }
      return;
    }
    FeedAdapter.ActionListener listener = adapter.listener;
    // The listener is assumed to be a FollowingFeedFragment; any other type throws.
    if (listener != null) {
      ((FollowingFeedFragment) listener).notifyFeedRefresh();
    }
  }
}

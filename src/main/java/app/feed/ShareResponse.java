/*
 * Volley success listener bound to a video row. It calls JsonUtils.toggleLikedTopic with the
 * video's id, then sets the holder's likeSent flag back to false.
 */
package app.feed;

import app.model.Video;

import com.android.volley.Response;

import app.util.json.JsonUtils;

public final class ShareResponse implements Response.Listener {
  public final Video item;
  public final FeedAdapter.VideoViewHolder holder;

  public ShareResponse(final FeedAdapter.VideoViewHolder holder, final Video item) {
    this.holder = holder;
    this.item = item;
  }

  @Override
  public void onResponse(Object response) {
    FeedAdapter.VideoViewHolder holder = this.holder;
    Video item = this.item;
    String response1 = (String) response;
    {
      JsonUtils.toggleLikedTopic(holder.adapter.context, item.id);
      // ErrorDismissHandler clears the same flag on failure, so likeSent ends false either way.
      holder.likeSent = false;
    }
  }
}

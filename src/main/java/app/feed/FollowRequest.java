/*
 * Volley string request for following a video's author. Its form parameters carry the author's
 * user id. When the feed adapter holds a non-empty auth token, the request also adds a Bearer
 * Authorization header.
 */
package app.feed;

import app.model.Video;
import app.util.helpers.AppHelpers;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class FollowRequest extends StringRequest {
  public final FeedAdapter.VideoViewHolder holder;
  public final Video item;

  @Override public Map<String, String> getHeaders() {
    Map<String, String> headers = new HashMap<>();
    String auth_token = holder.adapter.authToken;
    // With a null or empty token the headers map stays empty, and the request goes out without
    // authorization.
    if (auth_token != null && !auth_token.isEmpty()) {
      StringBuilder b0 = AppHelpers.newBuilderWith("Bearer ");
      String s1 = holder.adapter.authToken;
      b0.append(s1);
      String s0 = b0.toString();
      headers.put("Authorization", s0);
    }
    return headers;
  }

  @Override public Map<String, String> getParams() {
    Map<String, String> params = new HashMap<String, String>();
    // Concatenating with an empty string turns the user id into text. item.author must be non-null
    // here.
    params.put("user_following_id", "" + item.author.userId);
    return params;
  }

  public FollowRequest(FeedAdapter.VideoViewHolder holder, int method, String url, Response.Listener<String> listener,
      Response.ErrorListener errorListener, Video item) {
    super(method, url, listener, errorListener);
    this.holder = holder;
    this.item = item;
  }
}

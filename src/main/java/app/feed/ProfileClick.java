/*
 * Opens a profile from a video row. The tag's userId is turned into a string and compared with the
 * adapter's currentUserId. A match starts CurrentUserProfilePage and any other value starts
 * ProfilePage; both receive the video's author as the "user" extra.
 */
package app.feed;

import android.content.Intent;
import android.view.View;

import app.model.User2;
import app.model.Video;

import app.util.helpers.AppHelpers;

import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.ProfilePage;

public final class ProfileClick implements View.OnClickListener {
  public final User2 tag;
  public final Video item;
  public final FeedAdapter.VideoViewHolder holder;

  public ProfileClick(final FeedAdapter.VideoViewHolder holder, final User2 tag, final Video item) {
    this.holder = holder;
    this.tag = tag;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    FeedAdapter.VideoViewHolder holder = this.holder;
    User2 tag = this.tag;
    Video item = this.item;
    String currentUserId = AppHelpers.appendIntString(new StringBuilder(), tag.userId, "");
    // equals is called on the built string, so a null currentUserId on the adapter gives false and
    // opens ProfilePage.
    if (currentUserId.equals(holder.adapter.currentUserId)) {
      holder.adapter.context.startActivity(new Intent(holder.adapter.context, CurrentUserProfilePage.class).putExtra("user", item.author));
    } else {
      holder.adapter.context.startActivity(new Intent(holder.adapter.context, ProfilePage.class).putExtra("user", item.author));
    }
  }
}

/*
 * Opens a profile page for the author of the captured video. The author is read from the item at
 * tap time and passed in the extra "user".
 */
package app.player.listener;

import android.content.Intent;

import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.ProfilePage;

import app.model.Video;

// When the video author's profile section is tapped, routes to the matching profile page
// Logic: if own user → CurrentUserProfilePage, else → ProfilePage
public final class VideoProfileClickListener implements android.view.View.OnClickListener {
    public final PlayerAdapter.VideoHolder holder;
    public final Video item;

    @java.lang.Override()
    public final void onClick(android.view.View it) {
        PlayerAdapter.VideoHolder holder = this.holder;
        Video item = this.item;
        // The author's userId is stringified by concatenation before comparing it with the
        // adapter's currentUserId. For example, 7 becomes "7", and the page opens as the own
        // profile only on an exact string match.
        if ((item.author.userId + "").equals(holder.adapter.currentUserId)) {
            holder.adapter.context.startActivity(new Intent(holder.adapter.context, CurrentUserProfilePage.class).putExtra("user", item.author));
        } else {
            holder.adapter.context.startActivity(new Intent(holder.adapter.context, ProfilePage.class).putExtra("user", item.author));
        }
    }

    public VideoProfileClickListener(PlayerAdapter.VideoHolder holder, Video item) {
        super();
        this.holder = holder;
        this.item = item;
    }
}

/*
 * Opens the current user's own profile page or another user's profile page for the user captured
 * at construction. The User2 object is passed in the extra "user".
 */
package app.player.listener;

import android.content.Intent;

import app.model.User2;

import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.ProfilePage;

// Routes a user click to the user's profile page (own profile or other user)
public final class UserProfileClickListener implements android.view.View.OnClickListener {
    public final PlayerAdapter.VideoHolder holder;
    public final User2 user;

    @java.lang.Override()
    public final void onClick(android.view.View it) {
        PlayerAdapter.VideoHolder holder = this.holder;
        User2 user = this.user;
        // userId is turned into a string by concatenation before the compare. For example, userId
        // 42 becomes "42", which matches a currentUserId of "42".
        if ((user.userId + "").equals(holder.adapter.currentUserId)) {
            holder.adapter.context.startActivity(new Intent(holder.adapter.context, CurrentUserProfilePage.class).putExtra("user", user));
        } else {
            holder.adapter.context.startActivity(new Intent(holder.adapter.context, ProfilePage.class).putExtra("user", user));
        }
    }

    public UserProfileClickListener(PlayerAdapter.VideoHolder holder, User2 user) {
        super();
        this.holder = holder;
        this.user = user;
    }
}

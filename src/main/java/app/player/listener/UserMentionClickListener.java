/*
 * Callback for a tapped tag in caption text. It opens the challenge page when the text contains
 * '#', and otherwise the profile page for the name.
 */
package app.player.listener;

import android.content.Intent;

import app.util.Callback2;

import com.dorvovik.dorvovik.ProfilePage;
import com.dorvovik.dorvovik.activity.ChallengePage;

// When @username is clicked, opens the user's profile page; a #tag opens the Challenge page
public final class UserMentionClickListener implements Callback2 {
    public final PlayerAdapter.VideoHolder holder;
    public final java.lang.String tagText;

    @java.lang.Override()
    public void onCallback() {
        PlayerAdapter.VideoHolder holder = this.holder;
        String tagText = this.tagText;
        // Any '#' anywhere counts. For example, "@a#b" opens the challenge page with the hash
        // "ab".
        if (tagText != null && tagText.contains("#")) {
            holder.adapter.context.startActivity(new Intent(holder.adapter.context, ChallengePage.class).putExtra("hash", tagText.replace("#", "")));
        } else {
            // Every '@' is removed. For example, "@bob" opens the profile page for "bob".
            holder.adapter.context.startActivity(new Intent(holder.adapter.context, ProfilePage.class)
                    .putExtra("user_name", tagText.replace("@", "")));
        }
    }

    public UserMentionClickListener(PlayerAdapter.VideoHolder holder, java.lang.String tagText) {
        super();
        this.holder = holder;
        this.tagText = tagText;
    }
}

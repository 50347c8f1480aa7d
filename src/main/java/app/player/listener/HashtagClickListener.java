package app.player.listener;

import android.content.Intent;

import app.util.Callback2;

import com.dorvovik.dorvovik.ProfilePage;
import com.dorvovik.dorvovik.activity.ChallengePage;

// When a hashtag is clicked, opens the Challenge page for it; otherwise opens the profile of the mentioned user
// Example: Click "#Funny" → Navigate to Challenge page with hash=Funny
public final class HashtagClickListener implements Callback2 {
    public final PlayerAdapter.VideoHolder holder;
    public final java.lang.String tagText;

    @java.lang.Override()
    public void onCallback() {
        PlayerAdapter.VideoHolder holder = this.holder;
        String tagText = this.tagText;
        // Any text holding "#" counts as a hashtag, and every "#" is removed, e.g. "#Funny"
        // becomes "Funny".
        if (tagText != null && tagText.contains("#")) {
            holder.adapter.context.startActivity(new Intent(holder.adapter.context, ChallengePage.class).putExtra("hash", tagText.replace("#", "")));
        } else {
            // Any other text is taken as a mention, and every "@" is removed to get the user name.
            holder.adapter.context.startActivity(new Intent(holder.adapter.context, ProfilePage.class)
                    .putExtra("user_name", tagText.replace("@", "")));
        }
    }

    public HashtagClickListener(PlayerAdapter.VideoHolder holder, java.lang.String tagText) {
        super();
        this.holder = holder;
        this.tagText = tagText;
    }
}

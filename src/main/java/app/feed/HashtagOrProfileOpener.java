/*
 * Callback that opens a page for a tapped tag. Text containing "#" opens ChallengePage with every
 * "#" removed, and anything else opens ProfilePage with every "@" removed.
 */
package app.feed;

import android.content.Intent;

import com.dorvovik.dorvovik.ProfilePage;
import com.dorvovik.dorvovik.activity.ChallengePage;

import app.util.Callback2;

import java.util.Objects;

public final class HashtagOrProfileOpener implements Callback2 {
    public final FeedAdapter.VideoViewHolder holder;
    public final String tag;

    public HashtagOrProfileOpener(final FeedAdapter.VideoViewHolder holder, String tag) {
        this.holder = holder;
        this.tag = tag;
    }

    @Override
    public final void onCallback() {
        FeedAdapter.VideoViewHolder holder = this.holder;
        String tag = this.tag;
        Objects.requireNonNull(holder);
        // Example: "#dance" sends hash "dance" and "@sam" sends user_name "sam"; a plain "sam"
        // also takes the profile route, unchanged.
        if (tag != null && tag.contains("#")) {
            Intent intent = new Intent(holder.adapter.context, ChallengePage.class);
            intent.putExtra("hash", tag.replace("#", ""));
            holder.adapter.context.startActivity(intent);
        } else {
            Intent intent = new Intent(holder.adapter.context, ProfilePage.class);
            intent.putExtra("user_name", tag.replace("@", ""));
            holder.adapter.context.startActivity(intent);
        }
    }
}

/*
 * Routes a tapped caption token either to a challenge page or to a user profile.
 */
package app.feed;

import android.content.Intent;

import app.util.Callback2;

import com.dorvovik.dorvovik.ProfilePage;
import com.dorvovik.dorvovik.activity.ChallengePage;

public final class HashtagOrUserClickHandler implements Callback2 {
    public final FeedAdapter.VideoViewHolder holder;
    public final String tag;

    public HashtagOrUserClickHandler(FeedAdapter.VideoViewHolder diffmHolder, String str) {
        this.holder = diffmHolder;
        this.tag = str;
    }

    @Override
    public final void onCallback() {
        FeedAdapter adapter = holder.adapter;
        // Any "#" anywhere marks a hashtag; every "#" is stripped, so "#dance" opens the challenge
        // "dance".
        if (tag != null && tag.contains("#")) {
            adapter.context.startActivity(new Intent(adapter.context, ChallengePage.class).putExtra("hash", tag.replace("#", "")));
        } else {
            // Any other token is treated as a user name with every "@" removed, so "@bob" opens
            // the profile for "bob".
            adapter.context.startActivity(new Intent(adapter.context, ProfilePage.class)
                    .putExtra("user_name", tag.replace("@", "")));
        }
    }
}

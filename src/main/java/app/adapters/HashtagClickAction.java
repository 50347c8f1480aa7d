/*
 * Opens a page for a tag tapped in a comment: a challenge page for hashtags, otherwise the profile
 * page of the named user.
 */
package app.adapters;

import android.content.Intent;

import app.util.Callback2;
import com.dorvovik.dorvovik.ProfilePage;
import com.dorvovik.dorvovik.activity.ChallengePage;

public final class HashtagClickAction implements Callback2 {
    public final CommentAdapter adapter;
    public final String tag;

    public HashtagClickAction(CommentAdapter mentionAdapter, String str) {
        this.adapter = mentionAdapter;
        this.tag = str;
    }

    @Override
    public final void onCallback() {
        CommentAdapter mentionAdapter = this.adapter;
        String str = this.tag;
        // A null tag opens nothing. Any tag without "#" is taken as
        // a user name, with "@" removed.
        if (str == null) {
            return;
        }
        if (!str.contains("#")) {
            // Every "@" is removed and the ends are trimmed, so "@ab " opens the profile of "ab".
            mentionAdapter.context.startActivity(new Intent(mentionAdapter.context, ProfilePage.class).putExtra("user_name", str.replace("@", "").trim()));
            return;
        }
        // Every "#" is removed and nothing is trimmed, so "#dance" is sent as "dance".
        mentionAdapter.context.startActivity(new Intent(mentionAdapter.context, ChallengePage.class).putExtra("hash", str.replace("#", "")));
    }
}

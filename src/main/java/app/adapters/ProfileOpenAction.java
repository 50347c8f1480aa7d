/*
 * Callback that opens the profile page for a post's author. It passes the author object itself
 * under the "user" extra, where HashtagClickAction passes a plain user name string.
 */
package app.adapters;

import android.content.Intent;

import app.model.Post;
import app.util.Callback2;
import com.dorvovik.dorvovik.ProfilePage;

public final class ProfileOpenAction implements Callback2 {
    public final CommentAdapter adapter;
    public final Post post;

    public ProfileOpenAction(CommentAdapter mentionAdapter, Post data) {
        this.adapter = mentionAdapter;
        this.post = data;
    }

    @Override
    public final void onCallback() {
        CommentAdapter mentionAdapter = this.adapter;
        Post data = this.post;
        mentionAdapter.context.startActivity(new Intent(mentionAdapter.context, ProfilePage.class).putExtra("user", data.author));
    }
}

/*
 * Handles a like tap on a comment row. When the adapter is not enabled and has a selection clear
 * listener, the tap only clears the selection. Otherwise it sets the post's verified flag, raises
 * the stored count for that row by one, rewrites the count label, flips the like toggle and passes
 * the post to the adapter's likeComment.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import com.dorvovik.bolo.R;

import app.model.Post;

public final class LikeClickListener implements View.OnClickListener {
    public final CommentAdapter adapter;
    public final Post post;
    public final int position;
    public final CommentAdapter.CommentViewHolder holder;

    public LikeClickListener(CommentAdapter mentionAdapter, Post data, int i, CommentAdapter.CommentViewHolder commentViewHolder) {
        this.adapter = mentionAdapter;
        this.post = data;
        this.position = i;
        this.holder = commentViewHolder;
    }

    @Override
    public final void onClick(View view) {
        CommentAdapter mentionAdapter = this.adapter;
        Post data = this.post;
        int i = this.position;
        CommentAdapter.CommentViewHolder holder = this.holder;
        // If the adapter is not enabled but no clear listener is set, the tap falls through and
        // likes the comment.
        if (!mentionAdapter.enabled) {
            CommentAdapter.SelectionClearListener selectionClearListener = mentionAdapter.clearListener;
            if (selectionClearListener != null) {
                selectionClearListener.onSelectionCleared();
                return;
            }
        }
        data.verified = true;
        // The new count comes from the captured post and is written to the list entry at the bound
        // position; going from 0 to 1 shows "1 like", and from 4 to 5 shows "5 likes".
        int commentCount = data.commentCount + 1;
        mentionAdapter.comments.get(i).commentCount = commentCount;
        if (commentCount != 1) {
            TextView textView = holder.likesCount;
            textView.setText(commentCount + " " + mentionAdapter.context.getResources().getString(R.string.likes));
        } else {
            TextView textView2 = holder.likesCount;
            textView2.setText(commentCount + " " + mentionAdapter.context.getResources().getString(R.string.like));
        }
        holder.likeToggle.toggle();
        mentionAdapter.likeComment(data);
    }
}

/*
 * Sends the username of a comment's author to the comment adapter's mention listener when the row
 * is tapped.
 */
package app.adapters;

import android.view.View;

import app.model.Post;

public final class ItemSelectListener implements View.OnClickListener {
    public final CommentAdapter.CommentViewHolder holder;
    public final Post post;

    public ItemSelectListener(CommentAdapter.CommentViewHolder commentViewHolder, Post data) {
        this.holder = commentViewHolder;
        this.post = data;
    }

    @Override
    public final void onClick(View view) {
        CommentAdapter.CommentViewHolder commentViewHolder = this.holder;
        Post data = this.post;
        // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the holder has no adapter
        // position; such taps are dropped, as are taps made while no listener is set.
        if (commentViewHolder.adapter.mentionListener != null && commentViewHolder.getAdapterPosition() != -1) {
            commentViewHolder.adapter.mentionListener.onMentionClicked(data.author.username);
        }
    }
}

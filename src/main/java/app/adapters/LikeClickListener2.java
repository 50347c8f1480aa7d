/*
 * Click handler on a comment row's like control. When the adapter is disabled and has a clear
 * listener, the click only clears the selection. Otherwise it clears the item's verified flag,
 * lowers commentCount by one in the adapter's list, shows the new count, flips the toggle and
 * calls likeComment.
 */
package app.adapters;

import android.view.View;

import app.model.Post;

import com.dorvovik.bolo.R;

public final class LikeClickListener2 implements View.OnClickListener {
    public final CommentAdapter adapter;
    public final app.model.Post item;
    public final int position;
    public final CommentAdapter.CommentViewHolder viewHolder;

    @Override
    public final void onClick(View view) {
        CommentAdapter adapter = this.adapter;
        Post item = this.item;
        int position = this.position;
        CommentAdapter.CommentViewHolder viewHolder = this.viewHolder;

        // A disabled adapter with no clear listener falls through and still applies the like
        // change.
        if (!adapter.enabled) {
            CommentAdapter.SelectionClearListener likeListener = adapter.clearListener;
            if (likeListener != null) {
                likeListener.onSelectionCleared();
                return;
            }
        }
        item.verified = false;
        // The count is read from the captured item but written to the list entry at the captured
        // position.
        int likes = item.commentCount - 1;
        adapter.comments.get(position).commentCount = likes;
        // The singular label is used only for a count of exactly one, e.g. 0 likes, 1 like, 2
        // likes.
        if (likes != 1) {
            viewHolder.likesCount.setText(likes + " " + adapter.context.getResources().getString(R.string.likes));
        } else {
            viewHolder.likesCount.setText(likes + " " + adapter.context.getResources().getString(R.string.like));
        }
        viewHolder.likeToggle.toggle();
        adapter.likeComment(item);
    }

    public LikeClickListener2(CommentAdapter adapter, app.model.Post item, int position, CommentAdapter.CommentViewHolder viewHolder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.viewHolder = viewHolder;
    }
}

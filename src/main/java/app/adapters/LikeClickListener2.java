package app.adapters;

import android.view.View;

import app.model.Post;

import com.dorvovik.bolo.R;

/**
 * Handles a tap on the like button. It updates the count shown and the toggle, then sends the
 * like.
 */
public final class LikeClickListener2 implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final app.model.Post item;
    public final int position;
    public final VideoListAdapter.VideoViewHolder viewHolder;

    @Override
    public final void onClick(View view) {
        VideoListAdapter adapter = this.adapter;
        Post item = this.item;
        int position = this.position;
        VideoListAdapter.VideoViewHolder viewHolder = this.viewHolder;

        // While the adapter is disabled, a registered listener takes the tap instead. With no
        // listener, the tap falls through and is handled normally.
        if (!adapter.enabled) {
            VideoListAdapter.LikeListener likeListener = adapter.likeListener;
            if (likeListener != null) {
                likeListener.onLikeRequested();
                return;
            }
        }
        item.verified = false;
        // The count is taken from commentCount minus one and written back to the adapter's item at
        // this position.
        int likes = item.commentCount - 1;
        adapter.items.get(position).commentCount = likes;
        // The singular label is used only for exactly 1. Counts of 0 or less take the plural.
        if (likes != 1) {
            viewHolder.likesCount.setText(likes + " " + adapter.context.getResources().getString(R.string.likes));
        } else {
            viewHolder.likesCount.setText(likes + " " + adapter.context.getResources().getString(R.string.like));
        }
        viewHolder.likeToggle.toggle();
        adapter.likeVideo(item);
    }

    public LikeClickListener2(VideoListAdapter adapter, app.model.Post item, int position, VideoListAdapter.VideoViewHolder viewHolder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.viewHolder = viewHolder;
    }
}
